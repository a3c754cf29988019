/*
 * Resolves an OEM type string for the running package by checking, in order, a properties file on
 * external storage keyed by package name, a private SharedPreferences file, and the app's manifest
 * meta-data under "oem_type". A value found only in the manifest is written back to both stores.
 * Every lookup depends on AppEnv.context having been set beforehand, and the file path is computed
 * once and cached in TARGET_FILE_PATH.
 */
package com.syvaria.common.sdk.oem;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.syvaria.common.AppEnv;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class OemTypeUtil {

	public static final String OEM_TYPE = "oem_type";
	private static final String PREF_NAME = "jj_oem_type";
	private static String TARGET_FILE_PATH;

	/**
	 * A failed delete is retried once; an absent file counts as success.
	 */
	public static boolean clearOemTypeFile() {
		final File f = new File(getOemFile());
		if (f.exists()) {
			final boolean result = f.delete();
			if (!result)
				return f.delete();
			return result;
		} else {
			return true;
		}
	}

	public static String getOemTypeFromFile() {
		Properties properties = new Properties();
		FileInputStream is = null;
		// A missing or unreadable file only logs and leaves the properties empty, so the lookup
		// falls through to preferences and then the manifest.
		try {
			is = new FileInputStream(getOemFile());
			properties.load(is);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		final String pkgName = getPkgName();
		if (TextUtils.isEmpty(pkgName))
			return null;

		// type stored in the file for this package
		{
			final String type = properties.getProperty(pkgName);
			if (!TextUtils.isEmpty(type))
				return type;
		}

		String type = getOemTypeFromSharepreference();

		if (!TextUtils.isEmpty(type))
			return type;

		// The manifest value may be null; saveOemTypeToFile then stores nothing and null is
		// returned.
		type = getOemType();

		// we must write into this when we not get type;
		saveOemTypeToFile(type);

		return type;
	}

	/**
	 * Creates parent directories and an empty file when absent so the read in writeToFile has
	 * something to open; failures are only logged.
	 */
	private static void checkFileInvalid() {
		final File f = new File(getOemFile());
		if (!f.exists()) {
			try {
				f.getParentFile().mkdirs();
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static boolean saveOemTypeToFile(String oemType) {

		// Without mounted external storage neither the file nor the preferences are written, so
		// the manifest lookup repeats on every call.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return false;
		}

		checkFileInvalid();

		final String pkgName = getPkgName();
		if (TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(oemType))
			return false;

		saveToSharepreference(pkgName, oemType);

		return writeToFile(pkgName, oemType);
	}

	private static String getOemTypeFromSharepreference() {
		return AppEnv.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
				.getString(getPkgName(), null);
	}

	private static boolean saveToSharepreference(String key, String oemType) {
		// commit writes synchronously and reports whether the write succeeded.
		return AppEnv.context
				.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
				.putString(key, oemType).commit();
	}

	private static boolean writeToFile(String pkgName, String oemType) {
		final String file = getOemFile();

		Properties p = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			// Existing entries are loaded first so other packages' keys survive the rewrite; with
			// a=X already stored, writing b=Y leaves both a=X and b=Y.
			p.load(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		p.setProperty(pkgName, oemType);
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(file);
			p.store(fout, "");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	private static String getPkgName() {
		return AppEnv.context.getPackageName();
	}

	/**
	 * Returns null when the package is not found or the manifest has no meta-data.
	 */
	private static String getOemType() {
		final ApplicationInfo info;
		try {
			info = AppEnv.context.getPackageManager().getApplicationInfo(getPkgName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		if (info.metaData == null)
			return null;

		return info.metaData.getString(OEM_TYPE);
	}

	public static String getDevice() {
		return Build.DEVICE;
	}

	/**
	 * The file name is the package name's hashCode, which can be negative, under <external
	 * storage>/syvaria/oem_type/.
	 */
	private static String getOemFile() {
		// With package name "ab", hashCode is 97*31+98 = 3105, giving <external
		// storage>/syvaria/oem_type/3105.
		if (TextUtils.isEmpty(TARGET_FILE_PATH))
			TARGET_FILE_PATH = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/syvaria"
					+ File.separator
					+ OEM_TYPE
					+ File.separator
					+ getPkgName().hashCode();
		return TARGET_FILE_PATH;
	}
}
