package com.syvaria.v3;

import android.content.Context;

/**
 * Application-wide services of a plug-in app: main-thread and thread-pool scheduling, delays in
 * milliseconds.
 */
public interface IApplication {
	public void runOnMainThread(Runnable r);
	public void runOnMainThread(Runnable r, long delayMS);
	public void removeFromMainThread(Runnable r);
	public void runOnThreadPool(Runnable r);
	public void runOnThreadPool(Runnable r, long delayMS);
	public void removeFromThreadPool(Runnable r);
	public boolean isInMainThread();
	public Context getContext();
}
