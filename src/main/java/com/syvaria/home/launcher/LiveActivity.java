/*
 * Declares a launcher activity that adds nothing to AppSubBaseActivity.
 */
package com.syvaria.home.launcher;

public class LiveActivity extends AppSubBaseActivity {
}
