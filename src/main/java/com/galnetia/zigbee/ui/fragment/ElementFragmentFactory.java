/*
 * Keeps one fragment per position in a static map. A HomeFragment, DeviceFragment or AboutFragment
 * is built on the first request for a position, and that same instance is returned on later
 * requests until clearFragmentMap empties the map.
 */
package com.galnetia.zigbee.ui.fragment;

import java.util.HashMap;
import java.util.Map;

public class ElementFragmentFactory {

    private static Map<Integer, BaseFragment> fragmentMap = new HashMap<>();

    public static BaseFragment createFragment(int position) {
        BaseFragment baseFragment = fragmentMap.get(position);
        if (baseFragment == null) {
            if (position == FragmentType.FRAGMENT_HOME) {
                baseFragment = new HomeFragment();
            } else if (position == FragmentType.FRAGMENT_DEVICE) {
                baseFragment = new DeviceFragment();
            } else if (position == FragmentType.FRAGMENT_ABOUT) {
                baseFragment = new AboutFragment();
            } else {
                // Any position outside the three FragmentType values also gets a new HomeFragment,
                // stored under its own key, so 5 and 0 hold separate instances.
                baseFragment = new HomeFragment();
            }
            fragmentMap.put(position, baseFragment);
        }
        return baseFragment;
    }

    public static void clearFragmentMap() {
        for (Map.Entry<Integer, BaseFragment> entry : fragmentMap.entrySet()) {
            if (entry != null) {
                entry.getValue();
            }
        }
        fragmentMap.clear();
    }
}
