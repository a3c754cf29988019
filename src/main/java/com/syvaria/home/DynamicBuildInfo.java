/*
 * Exposes one public static final string constant and no other members.
 */
package com.syvaria.home;

public class DynamicBuildInfo {
    /** SVN 版本号 */
    public static final String SVN_VERSION = "";
}
