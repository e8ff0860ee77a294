/*
 * Exposes the app-specific C2D_MESSAGE permission name as a constant that code can reference.
 */
package com.pelraLio.share.earn;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.pelraLio.share.earn.permission.C2D_MESSAGE";
    }

}
