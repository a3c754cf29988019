package com.syvaria.library._support.interfaces;

/**
 * endTts takes no text, so it stops whatever beginTts started.
 */
public interface ITtsSupport {
	public void beginTts(String text, ITtsListener listener);
	public void endTts();
}
