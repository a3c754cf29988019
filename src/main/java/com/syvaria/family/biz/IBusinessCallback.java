package com.syvaria.family.biz;

/**
 * Result of one call to the group server: stateCode is the call's state when it ended, resultCode
 * the server's code (BIZ_RESULT_SUCCESS when it was done), result the call's value or error text.
 */
public interface IBusinessCallback {

	int BIZ_RESULT_SUCCESS = 0;

	void onBizResult(int stateCode, int resultCode, Object result);
}
