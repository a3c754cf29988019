/*
 * Lists the three launcher grid layouts that the settings can select.
 */
package com.syvaria.home.launcher;

public enum LauncherLayout {
	LAYOUT_3_2,LAYOUT_4_1,LAYOUT_4_2,;
}
