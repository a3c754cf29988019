/*
 * Holds build flags: a fixed test-environment switch and a settable elder-gallery flag.
 */
package com.syvaria.familygallery;

public class BuildInfo 
{
	public static final boolean USE_TEST_ENV = false;
	public static boolean IS_ELDER_GALLERY = false;
}
