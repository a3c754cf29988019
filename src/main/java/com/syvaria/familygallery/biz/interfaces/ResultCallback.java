package com.syvaria.familygallery.biz.interfaces;

public interface ResultCallback<T> {
	void onResult(T t);
}
