package com.syvaria.knowledge.biz;

/**
 * Progress of an article sync: onPre(count of packages), then per package onStart(index, size),
 * onProgress(index, bytes) and onEnd(index, status); onPost(type) when the data is in place.
 */
public interface IResultSink {
	void onPre(int type);

	void onStart(int type, int totalNum);

	void onProgress(int totalNum, int processIndex);

	void onEnd(int type, int status);

	void onPost(int type);
}
