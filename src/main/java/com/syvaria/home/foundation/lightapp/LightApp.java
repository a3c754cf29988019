/*
 * Plain holder for one light app's URL, label, version and icon path.
 */
package com.syvaria.home.foundation.lightapp;

public class LightApp {
	public String appUrl;
	public String appLabel;
	public String appVer;
	public String iconFilePath;
}
