/*
 * Declares a one-method, no-argument callback that implementers use to receive a completion
 * notice.
 */
package com.syvaria.common.foundation.tts;

public interface ITTSCallback
{
	public void onCompleted();
}
