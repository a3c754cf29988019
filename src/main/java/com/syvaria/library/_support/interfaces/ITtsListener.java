package com.syvaria.library._support.interfaces;

/**
 * Reports how a beginTts request ended.
 */
public interface ITtsListener {
	public void onCompleted();
	public void onError(int errorCode);
}
