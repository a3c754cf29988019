/*
 * Public static fields share an Android context, main-thread handler and scheduled executor.
 */
package com.syvaria.common;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class AppEnv{
	/**
	 * Each field stays null until other code assigns it.
	 */
	public static Context context;
	public static Handler mainHandler;
	public static ScheduledThreadPoolExecutor coreExecutor;
}
