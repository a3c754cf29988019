/*
 * Declares the app services other code uses: running or cancelling runnables on the main thread or
 * a thread pool, with optional delay, checking the current thread, tracking and finishing
 * activities, and supplying a Context.
 */
package com.syvaria.familygallery;

import android.app.Activity;
import android.content.Context;

public interface IApplication 
{
	public void runOnMainThread(Runnable r);
	public void runOnMainThread(Runnable r, long delayMS);
	public void removeFromMainThread(Runnable r);
	public void runOnThreadPool(Runnable r);
	public void runOnThreadPool(Runnable r, long delayMS);
	public void removeFromThreadPool(Runnable r);
	public boolean isInMainThread();
	public void addActivity(Activity activity);
	public void removeActivity(Activity activity);
	public void finishAllActivity();
	public Context getContext();
}
