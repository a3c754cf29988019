package com.syvaria.home.launcher;

/**
 * Video page.
 */
public class VideoActivity extends AppSubBaseActivity {
}
