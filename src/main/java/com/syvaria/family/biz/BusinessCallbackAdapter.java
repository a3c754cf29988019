package com.syvaria.family.biz;

public abstract class BusinessCallbackAdapter implements IBusinessCallback {

	@Override
	public void onBizResult(int stateCode, int resultCode, Object result) {
	}
}
