package com.syvaria.common.util;

import java.io.File;

/**
 * The file helpers of gallery.biz.utils.FileUtil under the common.util name that launcher, contact
 * and updater code use, plus the promo condition check.
 */
public class FileUtil extends com.syvaria.gallery.biz.utils.FileUtil {

	/**
	 * True when a file or directory stands at the path. A null or empty path matches nothing.
	 */
	public static boolean matchFile(String filePath) {
		return filePath != null && filePath.length() > 0 && new File(filePath).exists();
	}
}
