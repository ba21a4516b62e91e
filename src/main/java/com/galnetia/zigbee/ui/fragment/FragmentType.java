/*
 * Holds the int keys that ElementFragmentFactory maps to the home, device and about fragments.
 */
package com.galnetia.zigbee.ui.fragment;

public class FragmentType {

    public static final int FRAGMENT_HOME      = 0;
    public static final int FRAGMENT_DEVICE    = 1;
    public static final int FRAGMENT_ABOUT     = 2;
}
