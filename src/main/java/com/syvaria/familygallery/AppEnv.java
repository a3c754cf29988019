package com.syvaria.familygallery;

/**
 * The family album's application, set by FamilyAlbumApplication when the :familygallery process
 * starts; null before that.
 */
public class AppEnv {

	public static IApplication app;
}
