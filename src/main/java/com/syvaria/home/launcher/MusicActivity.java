/*
 * Declares an activity that adds no members of its own, so all behavior comes from
 * AppSubBaseActivity.
 */
package com.syvaria.home.launcher;

public class MusicActivity extends AppSubBaseActivity {

}
