/*
 * Outcome of a save: result holds one of the RESULT_ codes, starting at RESULT_NULL, and savedPath
 * stays null until set.
 */
package com.syvaria.gallery.biz.vo;

public class SaveResult {
	public int result = 0;
	public static final int RESULT_NULL = 0;
	public static final int RESULT_SUCCEED = 1;
	public static final int RESULT_FAILED = 2;
	public static final int RESULT_SDCARD_DISABLED = 3;
	public static final int RESULT_SPACE_NOT_ENOUGH = 4;
	public static final int RESULT_FILE_ALREADY_EXISTS = 5;
	public String savedPath = null;
}
