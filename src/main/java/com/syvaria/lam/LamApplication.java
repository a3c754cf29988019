/*
 * Sets up the shared library, OEM info and a logger that dumps to file, all from
 * attachBaseContext, so they are ready before any content provider or the application's onCreate
 * runs in each process.
 */
package com.syvaria.lam;

import android.app.Application;
import android.content.Context;

import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.library.SyvariaLibrary;
import com.syvaria.library.log.JLogger;

public class LamApplication extends Application {

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		
		prepareJlib(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
	}
	
	private void prepareJlib(Context ctx){
		SyvariaLibrary.initialize(ctx);
		// LamConst reads the OEM type for the provider authority in every :lam process
		OemManager.prepare(ctx);
		
		JLogger.initialize(ctx, "Syvaria_Lam");
		JLogger.debugAllowDumpAllToFile(true, true);
	}
}
