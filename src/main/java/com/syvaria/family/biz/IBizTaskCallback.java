package com.syvaria.family.biz;

public interface IBizTaskCallback {

	void onComplete(BizResult result);
}
