/*
 * Listener receiving three notices: failure with an int cause code, initialization, and
 * completion.
 */
package com.syvaria.common.foundation.tts;

public interface ITTSListener
{
	public static final int FAILED_CAUSE_INIT_FAILED = 600001;
	public static final int FAILED_CAUSE_MANUALLY = 600002;

	public void onFailed(int cause);
	public void onInited();
	public void onCompleted();
}
