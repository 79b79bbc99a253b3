/*
 * Exposes the app's C2D_MESSAGE permission name as a constant.
 */
package com.ixvavio.online;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ixvavio.online.permission.C2D_MESSAGE";
    }
}
