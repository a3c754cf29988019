/*
 * Installs a process-wide handler for uncaught exceptions and creates a background thread for
 * crash reporting. Only the first createInstance call builds the singleton, and its constructor
 * does the setup in order: it starts the handler thread, prepares statistics, registers a network
 * watcher, installs the exception handler and queues a report 10 seconds later. When a thread dies
 * from an uncaught exception, the handler first offers the crash to the callback. Unless the
 * callback claims it, the handler dumps it, passes it to the handler that was installed before,
 * and then ends the process.
 */
package com.syvaria.library.statistics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Pair;

import com.syvaria.library.log.JLogger;
import com.syvaria.library.tools.net.HttpRequester;
import com.syvaria.library.tools.net.NetworkCenter;

import java.util.List;

public class CrashReporter {

	public static enum CrashReportPolicy {
		NEVER_REPORT,
		REPORT_ONLY_WIFI,
		REPORT_ALWAYS,
	}
	
	public static interface ICrashReporterCallback {
		/**
		 * return true: has handled this crash, otherwise not. 
		 * */
		boolean onCrash(Thread thread, Throwable e);
		
		List<Pair<String, String>> getRuntimeInfo();

		String getKnownCookie();
	}
	
	public static final String FILE_VERSION = "syvaria crash 1.0";
	
	private static Object msInstanceLock = new Object();
	private static CrashReporter msInstance = null;

	/**
	 * The lock lets only one caller build the instance. Any later call returns null instead of the
	 * existing one, so later code must use getInstance. The application context is stored, so the
	 * instance does not keep the caller's own context alive.
	 */
	public static CrashReporter createInstance(Context context, String aid, 
			String reportUrl, String dataVersion, ICrashReporterCallback callback,
			CrashReportPolicy policy) {
		synchronized (msInstanceLock) {
			if (msInstance != null) {
				return null;
			}
			msInstance = new CrashReporter(context.getApplicationContext(), 
					aid, reportUrl, dataVersion, callback, policy);
			return msInstance;
		}
	}
	
	/**
	 * Returns null until createInstance has succeeded. It reads the field without taking the lock.
	 */
	public static CrashReporter getInstance() {
		return msInstance;
	}
	
	private static final JLogger logger = JLogger.getLogger("CrashReporter");
	
	private static final String CRASH_LOG_ENCODING = "gzip";
	
	private static final String CRASH_VDIR = "context-proc://.crash/";
	private static final String CRASH_MARK_VPATH = CRASH_VDIR + "crashed!";
	private static final String CRASH_LOG_VPATH  = CRASH_VDIR + "crash_log";
	private static final int CRASH_LOG_LENGTH_LIMIT = 64 * 1024;

	private static final int MAX_REPORT_RETRY_TIMES = 5;
	/**
	 * REPORT_DELAY_RETRY reuses this 120000 ms (two minutes), so a retry never waits less than the
	 * minimum interval. REPORT_DELAY_ATONCE is 10000 ms.
	 */
	private static final long MIN_REPORT_INTERVAL = 120000L;
	private static final long REPORT_DELAY_ATONCE = 10000L;
	private static final long REPORT_DELAY_RETRY = MIN_REPORT_INTERVAL;

	private final Context mContext;
	private final String mAid;
	private final String mReportUrl;
	private final String mDataVersion;
	private final ICrashReporterCallback mCallback;
	private final CrashReportPolicy mPolicy;
	private HandlerThread mThread = null;
	private Handler mHandler = null;
	private final NetworkCenter mNetworkCenter;
	private HttpRequester mReportingHttpReq = null;
	private long mLastTryReportingTick = 0;
	
	private CrashReporter(Context context, String aid, 
			String reportUrl, String dataVersion, ICrashReporterCallback callback,
			CrashReportPolicy policy) {
		mContext = context;
		mAid = aid;
		mReportUrl = reportUrl;
		mDataVersion = dataVersion;
		mCallback = callback;
		mPolicy = policy;
		
		mNetworkCenter = NetworkCenter.getInstance(context);
		
		// Reporting work posted through mHandler runs on this thread's looper, not on the caller's
		// thread. The thread must be started before getLooper is called and before anything is
		// scheduled.
		mThread = new HandlerThread("CrashReportEngine thread");
		mThread.start();
		mHandler = new Handler(mThread.getLooper());
		
		_InternalStatisticsHelper.prepareStatistics(context,
				_InternalStatisticsHelper.ReportingType.CRASH);

		mNetworkCenter.registerWatcher(NETWORK_WATCHER);
		
		setupExceptionHandler();
		
		scheduleReporting(REPORT_DELAY_ATONCE);
	}
	
	private final NetworkCenter.INetworkWatcher NETWORK_WATCHER = new NetworkCenter.INetworkWatcher() {
		@Override
		public void onNetTypeChanged() {
		}
	};
	
	private void setupExceptionHandler() {
	    // The previous default handler is captured before it is replaced, so the new handler can
	    // chain to it and not lose its behavior.
	    final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				if (mCallback != null) {
					// A true result means the callback handled the crash completely. Nothing is
					// dumped, the previous handler is not called and the process does not exit.
					if (mCallback.onCrash(thread, e)) {
						return;
					}
				}
				
				dumpCrash(thread, e);

				Thread.yield();
				
				// Delegate to the previous exception handler. 
				if (defaultHandler != null) {
					defaultHandler.uncaughtException(thread, e);
				}
				
				// This is reached when there was no previous handler or when it returned. The
				// process then ends with status -1.
				System.exit(-1);
			}
	    });
	}
	
	private void dumpCrash(final Thread thread, final Throwable e) {
	}

	/**
	 * Skips the network and policy checks in scheduling and runs the real reporting task directly
	 * on the reporter thread.
	 */
	public void _testReportNow() {
		mHandler.post(REAL_REPORTING_R);
	}

	private void scheduleReporting(long delay) {
	}
	
	private final Runnable REPORTING_R = new Runnable() {
		@Override
		public void run() {
		}
	};
	
	private final Runnable REAL_REPORTING_R = new Runnable() {
		@Override
		public void run() {
    	}
	};
}
