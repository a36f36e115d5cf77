/*
 * Exposes the package's custom C2D_MESSAGE permission name as a string constant.
 */
package com.syvetor.catalog.android_sarmayeweb95;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.syvetor.catalog.android_sarmayeweb95.permission.C2D_MESSAGE";
    }
}
