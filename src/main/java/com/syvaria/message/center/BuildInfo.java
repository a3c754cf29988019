/*
 * Static holder for the app package name; it stays null until some code assigns it.
 */
package com.syvaria.message.center;

public class BuildInfo {
    public static String APP_PACKAGE_NAME;
}
