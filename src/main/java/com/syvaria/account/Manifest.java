/*
 * Exposes the custom account-data permission name as a constant instead of a literal.
 */
package com.syvaria.account;

public final class Manifest {

    public static final class permission {

        /**
         * 读写账号数据的权限
         */
        public static final java.lang.String READ_WRITE_USER_INFO = "com.syvaria.permission.READ_WRITE_USER_INFO";

    }

}
