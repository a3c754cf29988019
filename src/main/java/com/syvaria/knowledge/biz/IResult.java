package com.syvaria.knowledge.biz;

public interface IResult {
	void onResult(boolean result);
}
