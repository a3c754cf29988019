/*
 * Declares a public class with no fields, constructors or methods, so nothing can be called on it.
 */
package com.syvaria.home.launcher.util;

public class ViewUtil {
}
