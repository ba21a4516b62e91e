/*
 * Holds the custom C2D_MESSAGE permission name as a constant string.
 */
package com.galnetia.zigbee;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.galnetia.zigbee.permission.C2D_MESSAGE";
    }
}
