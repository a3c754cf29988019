package com.syvaria.family.biz;

/**
 * The answer of one call to the group server: code 0 is success, error the server's text.
 */
public class BizResult {
	public final int code;
	public final String error;
	public final Object data;

	public BizResult(int code, String error, Object data) {
		this.code = code;
		this.error = error;
		this.data = data;
	}

	public boolean isOK() {
		return code == IBusinessCallback.BIZ_RESULT_SUCCESS;
	}

	@Override
	public String toString() {
		return isOK() ? "OK" : code + ": " + error;
	}
}
