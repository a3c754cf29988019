/*
 * Reports storage facts: the primary external storage path and its mount state, free space at a
 * path, and the list of storage volumes. The volume list is fetched once, in the static
 * initializer, by calling getVolumePaths reflectively on the system storage service. It therefore
 * reflects the volumes present when the class loaded, and it is null if that call fails. Loading
 * the class needs AppHelper to already supply a context.
 */
package com.syvaria.account.biz.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.syvaria.account.biz.AppHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class SyvariaStorage {

	/**
	 * 根节点目录,类似于/syvaria/account，具体看ROOT_DIR
	 */
	public static final String ROOT_DIR = File.separator + "syvaria"
			+ File.separator + "account";

	/**
	 * 系统系统服务类名, e.g Context#STORAGE_SERVICE
	 */
	public static final String STORAGE_SERVICE = "STORAGE_SERVICE";
	/**
	 * 系统系统服务名,e.g Context#STORAGE_SERVICE
	 */
	public static final String STORAGE = "storage";

	/**
	 * Cached once at class load; getPaths hands back this same list, which may be null.
	 */
	private static List<String> paths;
	static {
		paths = getVolumePaths();
	}

	/**
	 * 获取Environment中的ExternalStorageState 内部SD卡的状态
	 * 
	 * 常用的状态值有:
	 * <p>
	 * 1. MEDIA_MOUNTED 存在并可以读写 <br>
	 * 2. MEDIA_MOUNTED_READ_ONLY 存在并只读 <br>
	 * 3. MEDIA_REMOVED 不存在 <br>
	 * 4. MEDIA_BAD_REMOVAL 在未被umount之前就被移除，存在却不可用 <br>
	 * <p>
	 * 
	 * @return 各种情况的状态值,常见值 1. MEDIA_MOUNTED 存在并可以读写 <br>
	 *         2. MEDIA_MOUNTED_READ_ONLY 存在并只读 <br>
	 *         3. MEDIA_REMOVED 不存在 <br>
	 *         4. MEDIA_BAD_REMOVAL 在未被umount之前就被移除，存在却不可用 <br>
	 */
	public static String getExternalStorageState() {
		return Environment.getExternalStorageState();
	}

	/**
	 * 获取外部储存的主储存路径，即内置SD卡
	 * 
	 * @return 内置SD卡路径
	 */
	public static String getExternalStorageDirectory() {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		return path;
	}

	/**
	 * @return 所有存储设备的路径数组
	 */
	public static List<String> getPaths() {
		return paths;
	}

	/**
	 * 获取存储路径
	 * 
	 * @return 路径list
	 */
	private static List<String> getVolumePaths() {
		String storageServiceClassName = null;
		try {
			// Reads the Context.STORAGE_SERVICE constant reflectively; if the field is missing or
			// unreadable, the name falls back to STORAGE below.
			Field storageServiceClassField = Context.class
					.getField(STORAGE_SERVICE);
			if (storageServiceClassField != null) {
				try {
					storageServiceClassName = (String) storageServiceClassField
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

		if (TextUtils.isEmpty(storageServiceClassName)) {
			storageServiceClassName = STORAGE;
		}

		Object sm = AppHelper.getContext().getSystemService(
				storageServiceClassName);

		try {
			// 通过反射调用存储服务的getVolumePaths
			Method getVolumePathsMethod = sm.getClass().getMethod(
					"getVolumePaths", new Class[] {});
			getVolumePathsMethod.setAccessible(true);
			Object invoke = getVolumePathsMethod.invoke(sm, new Object[] {});
			// Any other return type, or a caught reflection failure, ends in the null below.
			if (invoke != null && invoke instanceof String[]) {
				String[] paths = (String[]) invoke;
				return Arrays.asList(paths);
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
	 * 根据路径判断多个存储设备是否是同一个
	 * 
	 * @param path
	 * @param sndPath
	 * @return 两个路径对应的存储设备是否为同一个
	 */
	public static boolean isSamePath(String path, String sndPath) {
		// Paths compare case-insensitively, e.g. /storage/SDCARD1 and /storage/sdcard1 count as
		// the same device; a null on either side gives false.
		return path != null && sndPath != null
				&& path.equalsIgnoreCase(sndPath);
	}

	/**
	 * @param byteCount
	 *            字节数 finished bytes
	 * @param filePath
	 *            路径
	 * @return 指定路径是否有足够空间
	 */
	@SuppressWarnings("deprecation")
	public static boolean hasEnoughSpace(long byteCount, String filePath) {
		StatFs sf = new StatFs(filePath);
		long availableBlocks = sf.getAvailableBlocks();// 获取分配时可用的存储块个数
		long blockSize = sf.getBlockSize();// 获取每个存储块的字节数
		// Free space is available blocks times block size in long arithmetic, e.g. 1000 blocks of
		// 4096 bytes give 4096000 bytes, then compared inclusively against byteCount.
		long availableCount = availableBlocks * blockSize;
		return availableCount >= byteCount;

	}

	/**
	 * 内置sd卡是否安装
	 * 
	 * @return
	 */
	public static boolean isExternalStorageMounted() {
		String path = getExternalStorageState();
		// Only the read-write mounted state counts; MEDIA_MOUNTED_READ_ONLY returns false.
		return !TextUtils.isEmpty(path)
				&& path.equals(Environment.MEDIA_MOUNTED);
	}

}
