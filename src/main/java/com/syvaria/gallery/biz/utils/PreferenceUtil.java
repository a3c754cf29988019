/*
 * Persists a handful of gallery settings through the inherited typed getSetting and setSetting
 * helpers, always passing the application context from AppHelper. Each of the five keys has a
 * getter, a setter and a clear method, and every clear method writes back the same value its
 * getter falls back to, so after a clear the getter reads as if nothing had been set.
 */
package com.syvaria.gallery.biz.utils;

import com.syvaria.gallery.biz.AppHelper;

public class PreferenceUtil extends PreferenceBasicUtils {
    /**
     * These strings are the stored entry names; changing one makes the getter read a different
     * entry, so values saved under the old name are no longer seen.
     */
    private static final String KEY_FAMILY_GALLERY_FILE_PATH = "family_gallery_file_path";
    private static final String KEY_IS_FIRST_LUNCH = "is_first_lunch";
    private static final String KEY_FAMILY_GALLERY_NEW_PHOTO_COUNT = "family_gallery_new_photo_count";
    private static final String KEY_MY_PHOTO_TYPICAL_PATH = "my_photo_typical_path";
    private static final String KEY_MY_VIDEO_TYPICAL_PATH = "my_video_typical_path";

    /**
     * Returns null when no path has been stored or after clearFamilyGalleryFilePath.
     */
    public static String getFamilyGalleryFilePath() {
        return getSettingString(AppHelper.getContext(),
                KEY_FAMILY_GALLERY_FILE_PATH, null);
    }

    public static void setFamilyGalleryFilePath(String path) {
        setSettingString(AppHelper.getContext(),
                KEY_FAMILY_GALLERY_FILE_PATH, path);
    }

    public static void clearFamilyGalleryFilePath() {
        setSettingString(AppHelper.getContext(),
                KEY_FAMILY_GALLERY_FILE_PATH, null);
    }

    /**
     * Defaults to true, so it reads true until setIsFirstLunch(false) has been stored, and reads
     * true again after clearIsFirstLunch.
     */
    public static boolean getIsFirstLunch() {
        return getSettingBoolean(AppHelper.getContext(), KEY_IS_FIRST_LUNCH,
                true);
    }

    public static void setIsFirstLunch(boolean isFirst) {
        setSettingBoolean(AppHelper.getContext(), KEY_IS_FIRST_LUNCH, isFirst);
    }

    public static void clearIsFirstLunch() {
        setSettingBoolean(AppHelper.getContext(), KEY_IS_FIRST_LUNCH, true);
    }

    /**
     * Reads 0 when no count has been stored or after a clear.
     */
    public static int getFamilyGalleryNewPhotoCount() {
        return getSettingInt(AppHelper.getContext(),
                KEY_FAMILY_GALLERY_NEW_PHOTO_COUNT, 0);
    }

    public static void setFamilyGalleryNewPhotoCount(int count) {
        setSettingInt(AppHelper.getContext(),
                KEY_FAMILY_GALLERY_NEW_PHOTO_COUNT, count);
    }

    public static void clearFamilyGalleryNewPhotoCount() {
        setSettingInt(AppHelper.getContext(),
                KEY_FAMILY_GALLERY_NEW_PHOTO_COUNT, 0);
    }

    /**
     * Photo and video typical paths live under separate keys, so each defaults to null and is
     * cleared independently of the other.
     */
    public static String getMyPhotoTypicalPath() {
        return getSettingString(AppHelper.getContext(),
                KEY_MY_PHOTO_TYPICAL_PATH, null);
    }

    public static void setMyPhotoTypicalPath(String path) {
        setSettingString(AppHelper.getContext(),
                KEY_MY_PHOTO_TYPICAL_PATH, path);
    }

    public static void clearMyPhotoTypicalPath() {
        setSettingString(AppHelper.getContext(),
                KEY_MY_PHOTO_TYPICAL_PATH, null);
    }

    public static String getMyVideoTypicalPath() {
        return getSettingString(AppHelper.getContext(),
                KEY_MY_VIDEO_TYPICAL_PATH, null);
    }

    public static void setMyVideoTypicalPath(String path) {
        setSettingString(AppHelper.getContext(),
                KEY_MY_VIDEO_TYPICAL_PATH, path);
    }

    public static void clearMyVideoTypicalPath() {
        setSettingString(AppHelper.getContext(),
                KEY_MY_VIDEO_TYPICAL_PATH, null);
    }

}
