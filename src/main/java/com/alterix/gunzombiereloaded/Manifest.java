/*
 * Holds this package's C2D_MESSAGE permission name as a constant.
 */
package com.alterix.gunzombiereloaded;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.alterix.gunzombiereloaded.permission.C2D_MESSAGE";
    }
}
