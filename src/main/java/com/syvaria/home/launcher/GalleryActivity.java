/*
 * Declares an activity subclass with an empty body, so every behavior comes unchanged from its
 * base class.
 */
package com.syvaria.home.launcher;

public class GalleryActivity extends AppSubBaseActivity {

}
