/*
 * A center reports a version, and is prepared with a context, a Handler and a token, then started
 * and stopped. querySupportInterface returns an implementation looked up by its interface class.
 */
package com.syvaria.library._support.interfaces;

import android.content.Context;
import android.os.Handler;

public interface ISupportCenter {
	
	public int getVersion();

	public void prepare(Context context, Handler mainHandler, String appToken);
	public void start();
	public void stop();
	
	public <INTERFACE> INTERFACE querySupportInterface(Class<INTERFACE> type);
	
}
