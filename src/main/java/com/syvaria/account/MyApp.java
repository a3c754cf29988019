package com.syvaria.account;

import android.app.Application;
import android.content.Context;

import com.syvaria.account.biz.AppHelper;
import com.syvaria.account.biz.BuildInfo;
import com.syvaria.account.biz.Consts;
import com.syvaria.account.biz.manager.DataReportManager;
import com.syvaria.alertcenter.AlertCenter;
import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.library.SyvariaLibrary;
import com.syvaria.library.log.JLogger;

/**
 * Application of the account process (":account"), created and driven by the launcher's
 * ProcessManager: it prepares the account's helpers, the crash and data reports and the alert
 * center before any of the account's components runs.
 */
public class MyApp extends Application {

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// AppHelper first: the managers, the database and the reports all take its context.
		AppHelper.init(this);

		SyvariaLibrary.initialize(this);
		JLogger.initialize(this, "syvaria_account");
		JLogger.debugAllowDumpAllToFile(false, true);
		CrashHandler.getInstance().init();

		OemManager.prepare(this);
		DataReportManager.getInstance().init(null, Consts.LOG_REPORT_URL, OemManager.getInstance().getOemKey());
		DataReportManager.getInstance().onAppStart();

		AlertCenter.prepareInstances(this);
	}

	/**
	 * Only the first setVersionType call takes effect.
	 */
	public void initSyvariaHomeVersion() {
		BuildInfo.setVersionType(BuildInfo.VersionType.HOME_BUILD_IN);
	}
}
