/*
 * An empty subclass that adds nothing to AppSubBaseActivity.
 */
package com.syvaria.home.launcher;

public class CameraActivity extends AppSubBaseActivity{
}
