/*
 * Acts as a front end for event tracking and passes each call to an IEventAdapter only when the
 * instance was created with needReport set. Otherwise every public method does nothing.
 * getInstance creates a disabled instance if createInstance has not run yet, and after that
 * createInstance has no effect. So createInstance must be called before the first getInstance.
 */
package com.syvaria.library.statistics;

import android.content.Context;
import android.util.Pair;

import java.util.List;
import java.util.Map;

public class EventReporter {
	/**
	 * volatile is needed by the double-checked locking in createInstance and getInstance, so a
	 * fully built instance is what other threads see.
	 */
	private static volatile EventReporter _instance;
	private static final Object _instanceLocker = new Object();
	
	/**
	 * Does nothing once an instance exists, including the disabled one that an earlier getInstance
	 * may have created.
	 */
	public static void createInstance(Context context,
			String aid, String reportUrl, String dataVersion,
			IReportCallback callback, EventReportPolicy policy, boolean needReport) {
		if (_instance == null) {
			synchronized (_instanceLocker) {
				if (_instance == null) {
					_instance = new EventReporter(context.getApplicationContext(), aid,
							reportUrl, dataVersion, callback, policy, needReport);
				}
			}
		}
	}
	
	public static EventReporter getInstance() {
		if (_instance == null) {
			synchronized (_instanceLocker) {
				if (_instance == null) {
					_instance = new EventReporter();
				}
			}
		}
		return _instance;
	}
	
	public static enum EventReportPolicy {
		NEVER_REPORT,
		REPORT_ONLY_WIFI,
		REPORT_ALWAYS,
		REPORT_HEADERS_WHEN_NON_WIFI
	}
	
	/**
	 * Leaves mEventAdapter null. It is never dereferenced, because each method that uses it first
	 * checks mNeedReport, which is false here.
	 */
	private EventReporter() {
		mNeedReport = false;
	}
	
	private String mAid;
	private String mDataVersion;
	private String mReportUrl;
	private Context mContext;
	private IReportCallback mCallback;
	private EventReportPolicy mPolicy;
	private boolean mNeedReport;
	
	private EventReporter(Context context, String aid, String reportUrl, String dataVersion, 
			IReportCallback callback, EventReportPolicy policy, boolean needReport) {
		mContext = context;
		mAid = aid;
		mPolicy = policy;
		mReportUrl = reportUrl;
		mCallback = callback;
		mDataVersion = dataVersion;
		mNeedReport = needReport;		
		init();
	}
	
	private IEventAdapter mEventAdapter;
	/**
	 * The adapter is created and initialised before activate, because activate writes its event
	 * through the adapter.
	 */
	private void init() {
		if (mNeedReport) {
			mEventAdapter = createEventAdapter();
			mEventAdapter.initital();
			activate();
		}
	}
	
	private void activate() {
		if (mNeedReport) {
			// Records an "activate" event whose value is the application's package name, once for
			// each enabled instance.
			writeEvent("activate", mContext.getPackageName(), null);
		}
	}
	
	public void startTrack(String key, String value, Map<String, String> params) {
		if (mNeedReport) {
			mEventAdapter.startTrack(key, value, params);
		}
	}
	
	public void endTrack(String key) {
		if (mNeedReport) {
			mEventAdapter.endTrack(key);
		}
	}
	
	public void tryReportNow() {
		if (mNeedReport) {
			mEventAdapter.tryReportNow();
		}
	}
	
	public void writeEvent(String ev, String value, Map<String, String> params) {
		if (mNeedReport) {
			mEventAdapter.trackEvent(ev, value, params);
		}
	}
	
	/**
	 * Always returns a NullEventAdapter, whose methods do nothing, so tracking calls are accepted
	 * and discarded.
	 */
	private IEventAdapter createEventAdapter() {
		return new NullEventAdapter();
	}
	
	private static class NullEventAdapter implements IEventAdapter {

		@Override
		public void endTrack(String key) {
		}

		@Override
		public void initital() {
		}

		@Override
		public void startTrack(String key, String value,
				Map<String, String> params) {
		}

		@Override
		public void trackEvent(String ev, String value,
				Map<String, String> params) {
		}

		@Override
		public void tryReportNow() {
		}
		
	}

	public static interface IReportCallback {
		List<Pair<String, String>> getRuntimeInfos();
	}
	
	static interface IEventAdapter {
		void initital();
		void startTrack(String key, String value, Map<String, String> params);
		void endTrack(String key);
		void trackEvent(String ev, String value, Map<String, String> params);
		void tryReportNow();
	}
}
