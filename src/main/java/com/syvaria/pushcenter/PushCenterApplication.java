package com.syvaria.pushcenter;

import android.app.Application;
import android.content.Context;

import com.syvaria.account.service.helper.SyvariaUCHelper;
import com.syvaria.account.service.manager.SyvariaUCManager;
import com.syvaria.push.MessageCenter;
import com.syvaria.pushcenter.model.PushMsgManager;
import com.syvaria.pushcenter.monitor.PushServiceStateMonitor;

/**
 * Application of the push center process (":pushcenter"), created and driven by the launcher's
 * ProcessManager: it connects to the account service, scans the apps that subscribe to push
 * messages, activates the push channel for them and watches that it stays online.
 */
public class PushCenterApplication extends Application {
    /** The push center's id and redirect url towards the account service (AIDL version 1). */
    private static final String UC_APP_ID = "syvaria_pushcenter";
    private static final String UC_REDIRECT_URL = "http://push.example/oauth2/redirect";
    private static final int UC_AIDL_VERSION = 1;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppEnv.context = base;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SyvariaUCHelper.init(AppEnv.context);
        SyvariaUCManager.getInstance().init(UC_APP_ID, UC_REDIRECT_URL, UC_AIDL_VERSION);
        // activation closes the push channel before it opens it again
        MessageCenter.prepare(AppEnv.context);

        PushMsgManager.getInstance().scanAndActivate(false);
        PushServiceStateMonitor.startMonitor();
    }
}
