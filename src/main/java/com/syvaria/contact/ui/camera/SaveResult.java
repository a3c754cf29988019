/*
 * Holds an integer outcome code from the constants below, together with the path string of a save
 * attempt.
 */
package com.syvaria.contact.ui.camera;

public class SaveResult {
	public final static int RESULT_NULL = 0;
	public final static int RESULT_SUCCEED = 1;
	public final static int RESULT_FAILED = 2;
	public final static int RESULT_SDCARD_DISABLED = 3;
	public final static int RESULT_SDCARD_SPACE_LACK = 4;

	public int result;
	public String savedPath;

	/**
	 * Fields stay at these defaults until a caller assigns them.
	 */
	public SaveResult() {
		result = RESULT_NULL;
		savedPath = null;
	}
}
