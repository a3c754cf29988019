/*
 * Sets up process-wide services when the app starts, in an order that matters: AppHelper first,
 * then logging, crash handling, OEM data and data reporting. After that it starts the monitor
 * alarm, the media observer and a locale-change receiver. On low memory and on terminate it
 * releases the gallery data, and on terminate it also removes the media observer.
 */
package com.syvaria.gallery;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.gallery.biz.AppHelper;
import com.syvaria.gallery.biz.BuildInfo;
import com.syvaria.gallery.biz.manager.AlarmMgr;
import com.syvaria.gallery.biz.manager.DataReportManager;
import com.syvaria.gallery.biz.manager.GalleryManager;
import com.syvaria.gallery.biz.observer.manager.MediaObserverManager;
import com.syvaria.library.SyvariaLibrary;
import com.syvaria.library.log.JLogger;

public class MyApp extends Application {
	private JLogger mLogger;

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come first: CrashHandler.init and other code read AppHelper.getContext(), which is
		// null until this runs. Its Handler binds to the main thread here.
		AppHelper.init(this);

		initJLib();

		// Created only after initJLib has run JLogger.initialize.
		mLogger = JLogger.getLogger(getClass().getSimpleName());

		AlarmMgr.setMonitorAlarm();

		// 注册一个ContentObserver 用来监听外部sd卡图片几张的变化
		MediaObserverManager.addContentObserver();
		DataReportManager.getInstance().onAppStart();
		regReceiver();
	}

    private void initJLib() {
		SyvariaLibrary.initialize(this);
		
		JLogger.initialize(this, "syvaria_gallery");
		JLogger.debugAllowDumpAllToFile(false, true);

		// getInstance creates the CrashHandler's logger, so this has to follow JLogger.initialize.
		CrashHandler.getInstance().init();
		
		// OemManager must be prepared before initDataReport, which reads the OEM key from it.
		OemManager.prepare(this);
		
		initDataReport();
		
    }
    
    private void initDataReport() {
    	String oemKey = OemManager.getInstance().getOemKey();
    	DataReportManager.getInstance().init(null, "http://reports.example/log", oemKey);

	}

	/**
	 * setVersionType keeps only its first value, so this has an effect only if no earlier call set
	 * the version type.
	 */
	public void initSyvariaHomeVersion() {
		BuildInfo.setVersionType(BuildInfo.VersionType.HOME_BUILD_IN);
	}

	private void regReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
		// Registered on the Application context for locale changes; each broadcast reloads the
		// gallery data.
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 语言环境变动之后，重新加载gallery数据
				GalleryManager.getInstance().reload();
			};
		}, intentFilter);
	}

	@Override
	public void onTerminate() {
		mLogger.debug("onTerminate");

		MediaObserverManager.removeContentObserver();
		GalleryManager.getInstance().release();

		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		mLogger.debug("onLowMemory");

		GalleryManager.getInstance().release();
		super.onLowMemory();
	}

}
