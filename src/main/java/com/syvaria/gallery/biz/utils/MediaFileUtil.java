package com.syvaria.gallery.biz.utils;

import android.content.Context;
import android.text.TextUtils;

import com.syvaria.gallery.biz.manager.SyvariaWallPaperManager;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * Media file types by file extension, numbered as Android's MediaFile numbers them
 * (21..30 video, 31..36 image; 32 is GIF).
 */
public class MediaFileUtil {

	public static final int FILE_TYPE_MP4 = 21;
	public static final int FILE_TYPE_M4V = 22;
	public static final int FILE_TYPE_3GPP = 23;
	public static final int FILE_TYPE_3GPP2 = 24;
	public static final int FILE_TYPE_WMV = 25;
	public static final int FILE_TYPE_ASF = 26;
	public static final int FILE_TYPE_MKV = 27;
	public static final int FILE_TYPE_MP2TS = 28;
	public static final int FILE_TYPE_AVI = 29;
	public static final int FILE_TYPE_WEBM = 30;
	private static final int FIRST_VIDEO_FILE_TYPE = FILE_TYPE_MP4;
	private static final int LAST_VIDEO_FILE_TYPE = FILE_TYPE_WEBM;

	public static final int FILE_TYPE_JPEG = 31;
	public static final int FILE_TYPE_GIF = 32;
	public static final int FILE_TYPE_PNG = 33;
	public static final int FILE_TYPE_BMP = 34;
	public static final int FILE_TYPE_WBMP = 35;
	public static final int FILE_TYPE_WEBP = 36;
	private static final int FIRST_IMAGE_FILE_TYPE = FILE_TYPE_JPEG;
	private static final int LAST_IMAGE_FILE_TYPE = FILE_TYPE_WEBP;

	/** Size limit of an MMS attachment in KB. */
	private static final int MMS_LIMIT_SIZE = 300;

	private static final HashMap<String, Integer> sFileTypeMap = new HashMap<String, Integer>();

	static {
		sFileTypeMap.put("MP4", FILE_TYPE_MP4);
		sFileTypeMap.put("M4V", FILE_TYPE_M4V);
		sFileTypeMap.put("3GP", FILE_TYPE_3GPP);
		sFileTypeMap.put("3GPP", FILE_TYPE_3GPP);
		sFileTypeMap.put("3G2", FILE_TYPE_3GPP2);
		sFileTypeMap.put("3GPP2", FILE_TYPE_3GPP2);
		sFileTypeMap.put("WMV", FILE_TYPE_WMV);
		sFileTypeMap.put("ASF", FILE_TYPE_ASF);
		sFileTypeMap.put("MKV", FILE_TYPE_MKV);
		sFileTypeMap.put("TS", FILE_TYPE_MP2TS);
		sFileTypeMap.put("AVI", FILE_TYPE_AVI);
		sFileTypeMap.put("WEBM", FILE_TYPE_WEBM);
		sFileTypeMap.put("JPG", FILE_TYPE_JPEG);
		sFileTypeMap.put("JPEG", FILE_TYPE_JPEG);
		sFileTypeMap.put("GIF", FILE_TYPE_GIF);
		sFileTypeMap.put("PNG", FILE_TYPE_PNG);
		sFileTypeMap.put("BMP", FILE_TYPE_BMP);
		sFileTypeMap.put("WBMP", FILE_TYPE_WBMP);
		sFileTypeMap.put("WEBP", FILE_TYPE_WEBP);
	}

	/**
	 * Returns the type number of the file's extension, or 0 when it is no known media type.
	 */
	public static int getFileTypeNum(String path) {
		if (TextUtils.isEmpty(path)) {
			return 0;
		}
		int dot = path.lastIndexOf('.');
		if (dot < 0 || dot < path.lastIndexOf(File.separatorChar)) {
			return 0;
		}
		Integer type = sFileTypeMap.get(path.substring(dot + 1).toUpperCase(Locale.ROOT));
		return type == null ? 0 : type;
	}

	public static boolean isVideoFileType(String path) {
		int type = getFileTypeNum(path);
		return type >= FIRST_VIDEO_FILE_TYPE && type <= LAST_VIDEO_FILE_TYPE;
	}

	public static boolean isImageFileType(String path) {
		int type = getFileTypeNum(path);
		return type >= FIRST_IMAGE_FILE_TYPE && type <= LAST_IMAGE_FILE_TYPE;
	}

	/**
	 * A file can be deleted when it exists in a writable folder and is none of the system's
	 * wallpapers.
	 */
	public static boolean canDeleted(String path) {
		if (TextUtils.isEmpty(path) || path.startsWith(SyvariaWallPaperManager.WALLPAPER_PATH)) {
			return false;
		}
		File file = new File(path);
		File dir = file.getParentFile();
		return file.exists() && dir != null && dir.canWrite();
	}

	/**
	 * The size limit of an MMS attachment, in KB.
	 */
	public static int getMmsLimitSize(Context context) {
		return MMS_LIMIT_SIZE;
	}
}
