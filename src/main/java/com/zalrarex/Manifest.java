/*
 * Holds permission name strings as constants so code can refer to them without repeating the
 * literals.
 */
package com.zalrarex;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE=
                "android.permission.BAIDU_LOCATION_SERVICE";
        public static final String INSTALL_PACKAGES=
                "android.permission.INSTALL_PACKAGES";
    }
}
