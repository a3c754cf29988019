/*
 * Plain holder for text content, a callback, and two resource ids that default to zero.
 */
package com.syvaria.common.foundation.tts;

public class TTSTask {
	public String content;
	public int beforeSourceResId = 0;
	public int afterSourceResId = 0;
	public ITTSCallback callback;
}
