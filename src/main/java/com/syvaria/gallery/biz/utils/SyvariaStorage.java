/*
 * Builds the paths this app uses on external storage, reports mount state and free space, and
 * lists storage volumes. The volume list is fetched once, by reflection, when the class is
 * initialised, and is then served from the static field. Path getters return null when external
 * storage isn't mounted. The crop folder is the exception: it falls back to the app's internal
 * files directory.
 */
package com.syvaria.gallery.biz.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.syvaria.gallery.biz.AppHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class SyvariaStorage {
	public static final String STORAGE = "storage";
	public static final String STORAGE_SERVICE = "STORAGE_SERVICE";

	/**
	 * Relative to the storage root; the getters below prefix it with the external storage
	 * directory.
	 */
	public static final String ROOT_DIR = File.separator + "syvaria" + File.separator + "gallery";
	public static final String THUMBNAIL_DIR = ROOT_DIR + File.separator + ".thumbnails";
	public static final String CROP_DIR = ROOT_DIR + File.separator+ ".crop";
	/**
	 * Appended after the thumbnail directory, not after the storage root.
	 */
	public static final String MMS_THUMBNAIL_DIR = File.separator + ".mms";
	public static final String MAGNIFIER_DIR = File.separator + "Magnifier";

	//微信图片存放目录
	public static final String MICROMSG_DIR =  File.separator + "tencent" + File.separator
			+ "MicroMsg";
	//QQ图片存放目录
	public static final String QQ_DIR = File.separator + "tencent" + File.separator
			+ "MobileQQ" ;
	//美图秀秀照片存放目录
	public static final String MTXX_DIR = File.separator + "MTXX";
	//蓝牙保存图片目录
	public static final String BLUETOOTH_DIR = File.separator + "bluetooth";
	//下载目录
	public static final String DOWNLOAD_DIR = File.separator + "download";
	//输出的图片目录
	public static final String DIRECTORY_DCIM = File.separator + "dcim";
	//存放日志目录。
	public static final String LOG_DIR = ROOT_DIR + File.separator + ".log";



	/**
	 * 通过反射 StorageManager.getVolumePaths() 得到的存储卷路径
	 */
	private static List<String> paths = getVolumePaths() ;

	public static String getExternalStorageState() {
		return Environment.getExternalStorageState();
	}

	public static String getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * May return null when the reflective lookup failed; the list comes from Arrays.asList, so its
	 * size can't change.
	 */
	public static List<String> getPaths(){
		return paths;
	}

	/**
	 * Resolves the service name from Context.STORAGE_SERVICE by reflection, falling back to
	 * "storage", then calls getVolumePaths on that service by name. Any caught reflection failure,
	 * or a result that isn't a String[], gives null. It runs during class initialisation and uses
	 * AppHelper.getContext(), so that context must be available before this class is first used.
	 */
	@SuppressWarnings("unchecked")
	private static List<String> getVolumePaths(){
		String storageServiceString = null ;
		Field storeServiceField;
		try {
			storeServiceField = Context.class
					.getField(STORAGE_SERVICE);
			if (storeServiceField != null) {
				try {
					storageServiceString = (String) storeServiceField
							.get(AppHelper.getContext());
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(storageServiceString)) {
			storageServiceString = STORAGE;
		}

		//使得其返回类型为 List<String>
		Object sm = AppHelper.getContext().getSystemService(storageServiceString);
		try {
			Class [] parameterClass = new Class[0];
			Method paths = sm.getClass().getMethod("getVolumePaths", parameterClass);
			paths.setAccessible(true);
			Object result = paths.invoke(sm);
			if (result != null && (result instanceof String[])) {
				return Arrays.asList((String[])result);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Case-insensitive comparison; null on either side never counts as the same path.
	 */
	public static boolean isSamePath(String srcPath, String desPath) {
		if ((srcPath != null) && (desPath != null)) {
			return srcPath.equalsIgnoreCase(desPath);

		} else {
			return false;
		}

	}

	/**
	 * Both factors are widened to long before multiplying: 2,000,000 blocks of 4096 bytes is
	 * 8,192,000,000, past the int range. A need equal to the free space counts as enough.
	 */
	public static boolean hasEnoughSpace(long needSpace, String path) {
		StatFs stat = new StatFs(path);
		if ((long) stat.getAvailableBlocks() * (long) stat.getBlockSize() >= needSpace) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null when external storage isn't mounted or its root path is empty.
	 */
	public static String getThumbnailDir() {
		String sdRoot = null;
		if (isExternalStorageMounted()) {
			sdRoot = getExternalStorageDirectory();
		} else {
			return null;
		}
		if (!TextUtils.isEmpty(sdRoot)) {
			return sdRoot + THUMBNAIL_DIR;
		}
		return null;
	}

	public static boolean isExternalStorageMounted() {
		String state = getExternalStorageState();
		if (!TextUtils.isEmpty(state)) {
			return state.equals(Environment.MEDIA_MOUNTED);
		}
		return false;
	}

	/**
	 * Generate syvaria Mms Thumbnail Path.
	 * @param pId 原始文件地址.
	 * @param opath 扩展名, 包括".",如".jpg", 为 null 时不加扩展名.
	 * @return thumbnail path.
	 */
	public static String genMmsThumbnailPath(String pId, String opath) {
		// Example: with ext ".jpg" the result is <sdRoot>/syvaria/gallery/.thumbnails/.mms/<MD5 of
		// pId>.jpg; a null ext adds no extension, and an unmounted card gives null.
		if (TextUtils.isEmpty(pId)) {
			return null;
		}
		String ext = (opath == null) ? "" :  opath;
		String fileMD5 = MD5Util.MD5(pId);
		String thumbnailDir = getThumbnailDir();
		if (thumbnailDir == null) {
			return null;
		}
		return thumbnailDir + MMS_THUMBNAIL_DIR +File.separator + fileMD5 + ext;
	}

	public static String getLogPath() {
		String sdRoot = null;
		if (isExternalStorageMounted()) {
			sdRoot = getExternalStorageDirectory();
		} else {
			return null;
		}
		if (!TextUtils.isEmpty(sdRoot)) {
			return sdRoot + LOG_DIR;
		}
		return null;
	}

	/**
	 * 默认外置存储 (如果有，没有则使用内置存储) 下的 Crop路径
	 */
	public static String getDefaultCropImageFolderPath() {
		// Never null: getStoragePath falls back to internal storage, so the crop folder may sit on
		// either.
		return getStoragePath() + CROP_DIR;
	}

	private static String getStoragePath() {
		String storagePath;
		if (isExternalStorageMounted()) {
			storagePath = getExternalStorageDirectory();
		} else {
			storagePath = AppHelper.getContext().getFilesDir()
					.getAbsolutePath();
		}
		return storagePath;
	}
}
