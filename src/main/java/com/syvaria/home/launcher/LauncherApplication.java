package com.syvaria.home.launcher;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Pair;

import com.syvaria.contact.SyvariaApplication;
import com.syvaria.family.R;
import com.syvaria.helper.HelperApplication;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.OemType;
import com.syvaria.home.biz.LauncherBiz;
import com.syvaria.home.biz.LauncherModel;
import com.syvaria.home.foundation.AppFinder;
import com.syvaria.home.foundation.AppManager;
import com.syvaria.home.launcher.util.AndroidSystemUtil;
import com.syvaria.library.log.JLogger;
import com.syvaria.library.statistics.CrashReporter;
import com.syvaria.library.statistics.EventReporter;
import com.syvaria.library.statistics.IStatisticsCallback;
import com.syvaria.library.updater.UpdaterEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Application that hosts two embedded application objects, forwarding attachBaseContext and then
 * onCreate to each before doing its own setup. init records the singleton, the main thread and a
 * main-thread handler, creates the launcher model, sets the build flags, and then prepares
 * logging, app components, the event and crash reporters, and a delayed updater. Both reporters
 * draw device and version data from the same statistics callback. Main-thread helpers and
 * getInstance only work after onCreate has run init.
 */
public class LauncherApplication extends Application {

	private final static JLogger logger = JLogger.getLogger("LauncherApplication");
    private static LauncherApplication sInstance = null;
    private LauncherModel mLauncherModel;
    private long mMainThreadId;
    private Handler mMainHandler;
    private SyvariaApplication mSyvariaApplication;
    private HelperApplication mHelperApplication;

    private static final String REPORT_VERSION = "1.0";
    
    /**
     * The reporters call back into buildRuntimeInfo each time, so the version values are read at
     * report time.
     */
    private IStatisticsCallback mStatisticsCallback = new IStatisticsCallback() {
        @Override
        public List<Pair<String, String>> getRuntimeInfo() {
            return buildRuntimeInfo();
        }
    };

    
    public static LauncherApplication getInstance() {
        // Null until onCreate has run init.
        return sInstance;
    }

	@Override
	protected void attachBaseContext(Context base) {
    	// The embedded applications receive the base context before this application's own, and
    	// before ResConfig.init.
    	mSyvariaApplication = new SyvariaApplication();
		mSyvariaApplication.attachBaseContext(base);
		mHelperApplication = new HelperApplication();
		mHelperApplication.attachBaseContext(base);
		super.attachBaseContext(base);
        ResConfig.init(base);

	}

	@Override
	public void onCreate() {
		super.onCreate();
        // The embedded applications finish onCreate before this launcher's init starts.
        mSyvariaApplication.onCreate();
        mHelperApplication.onCreate();
        init();
        logger.debug("onCreate");
    }

    private void init() {
        sInstance = this;
        // onCreate runs on the main thread, so this id is the one isInMainThread compares against.
        mMainThreadId = Thread.currentThread().getId();
        // A no-argument Handler binds to the current thread's looper, here the main one;
        // runOnMainThread posts to it, so it needs init to have run first.
        mMainHandler = new Handler();

        // prepare the launcher model
        mLauncherModel = new LauncherModel(this);
        // Build flags are set after the LauncherModel constructor has run, so that constructor
        // does not see these values.
        initBuildInfo();

        prepare();
    }
    
    private void initBuildInfo() {
        BuildInfo.DEFAULT_OEM_TYPE = OemType.GENERAL;
        BuildInfo.ENABLE_WHITE_LIST = false;
    }

    private void prepare() {
    	// The logger is initialized before the other components are prepared.
    	JLogger.initialize(this, "launcher");
        AppManager.prepare(this);
        AppFinder.prepare(this);
        LauncherBiz.prepare(this);
        ScreenLocker.prepare(this);
        EventReporter.createInstance(this, getString(R.string.event_report_url), mStatisticsCallback, true);
        CrashReporter.createInstance(this, getString(R.string.crash_report_url), mStatisticsCallback, true);
        final Context application = this;
        // The updater is created 1000 ms later on the main handler, after the rest of startup has
        // been queued.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                int versionCode = AndroidSystemUtil.getVersionCode(application, getPackageName());
                final String cloudUrl = application.getString(R.string.cloud_url);
                UpdaterEngine.createInstance(application, versionCode, cloudUrl, true, true);
            }
        }, 1000);
    }

    public LauncherModel getLauncherModel() {
        return mLauncherModel;
    }

    public boolean isInMainThread() {
        return mMainThreadId == Thread.currentThread().getId();
    }

    public void runOnMainThread(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    public void runOnMainThread(Runnable runnable, long delayTime) {
        mMainHandler.postDelayed(runnable, delayTime);
    }

    private List<Pair<String, String>> buildRuntimeInfo() {
        List<Pair<String, String>> ret = new ArrayList<Pair<String, String>>();

        // Each pair is a label and a text value; for example, Manufacturer holds the manufacturer
        // and brand joined by a dot.
        ret.add(Pair.create("ReportVersion", REPORT_VERSION));
        ret.add(Pair.create("Model", Build.MODEL));
        ret.add(Pair.create("OsVertion", Build.VERSION.RELEASE));
        ret.add(Pair.create("Manufacturer", Build.MANUFACTURER + "." + Build.BRAND));
        ret.add(Pair.create("Version", Integer.toString(AndroidSystemUtil.getVersionCode(this, this.getPackageName()))));
        ret.add(Pair.create("VersionName", getVersionName()));
        
        return ret;
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty version name instead of an exception.
            return "";
        }
    }
}
