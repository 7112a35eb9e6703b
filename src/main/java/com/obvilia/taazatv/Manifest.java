/*
 * Declares the app's cloud-to-device message permission name as a constant.
 */
package com.obvilia.taazatv;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.obvilia.taazatv.permission.C2D_MESSAGE";
    }
}
