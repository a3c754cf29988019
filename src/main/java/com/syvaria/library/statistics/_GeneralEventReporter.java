/*
 * Stores tracked events as text lines in files under a virtual directory, with one file per
 * day-long period. It also periodically gathers those files into a report body. After
 * construction, all file work and all reads and writes of Stat run on one HandlerThread, because
 * trackEvent and every scheduling step post to mHandler. Reporting passes through three steps.
 * scheduleReporting checks the network and the policy, REPORTING_R applies the start-up delay and
 * the report interval, and REAL_REPORTING_R gathers the events, builds the content and updates
 * Stat, which is saved as JSON. Only the first createInstance call builds the singleton.
 */
package com.syvaria.library.statistics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Pair;

import com.syvaria.library.log.JLogger;
import com.syvaria.library.tools.CharsetUtil;
import com.syvaria.library.tools.IoUtil;
import com.syvaria.library.tools.LangUtil;
import com.syvaria.library.tools.StringUtil;
import com.syvaria.library.tools.net.HttpRequester;
import com.syvaria.library.tools.net.NetType;
import com.syvaria.library.tools.net.NetworkCenter;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

class _GeneralEventReporter {
	public static enum RequiredInfoLevel {
		FULL,
		LESS,
	}
	
	public static interface IEventReporterCallback {
		List<Pair<String, String>> getRuntimeInfo(RequiredInfoLevel level);

		String getKnownCookie();
	}
	
	/**
	 * Collects key/value pairs that trackEvent writes under "extra". obtain(map) uses the given
	 * map directly, so later puts change the caller's map.
	 */
	public static class EventExtra {
		private Map<String, String> mMap = new HashMap<String, String>();
		
		private EventExtra() {
			
		}
		
		private EventExtra(Map<String, String> map) {
			mMap = map;
		}
		
		public static EventExtra obtain() {
			return new EventExtra();
		}
		
		public static EventExtra obtain(Map<String, String> map) {
			return new EventExtra(map);
		}
		
		public EventExtra put(String key, String value) {
			mMap.put(key, value);
			return this;
		}
		
		/**
		 * Stores the array as a JSON array string. A null array is stored as "[]".
		 */
		public EventExtra put(String key, String[] array) {
			JSONArray jsonArray = new JSONArray();
			if (array != null) {
				for (String ele : array) {
					jsonArray.put(ele);
				}
			}
			mMap.put(key, jsonArray.toString());
			return this;
		}
	}

	/**
	 * Later calls return null and do not hand back the existing instance.
	 */
	public static _GeneralEventReporter createInstance(Context context, String aid, 
			String reportUrl, String dataVersion, IEventReporterCallback callback,
			EventReporter.EventReportPolicy policy) {
		synchronized (msInstanceLock) {
			if (msInstance != null) {
				return null;
			}
			msInstance = new _GeneralEventReporter(context.getApplicationContext(), 
					aid, reportUrl, dataVersion, callback, policy);
			return msInstance;
		}
	}
	
	public static _GeneralEventReporter getInstance() {
		return msInstance;
	}
	
	private static final JLogger logger = JLogger.getLogger("EventReporter");
	
	public static final String FILE_VERSION = "syvaria events 1.0";
	private static final String EVENTS_ENCODING = "gzip";
	
	/**
	 * All times are in milliseconds. The values are a 60 s first delay, a 10 s minimum delay, a 10
	 * min retry interval for up to 3 failures, an 8 h normal interval, a 24 h file period, 3 days
	 * of retention and a 524288-character report cap.
	 */
	private static final long REPORT_FIRST_DELAY     = 60000L;
    
    private static final long REPORT_DELAY_ATONCE    = 10000L;

    private static final long REPORT_INTERVAL_RETRY  = 600000L;

    private static final int REPORT_CONTINUOUS_RETRY_MAX_TIMES = 3;
    
    private static final long REPORT_INTERVAL           = 28800000L;

    private static final long FLIP_INTERVAL             = 86400000L;

    private static final long FLIP_TIME_OFFSET          = 0L;

    private static final long KEEP_TIMESPAN             = 259200000L;
    
    private static final int REPORT_LENGTH_LIMIT        = 524288;
    
    /**
     * Each event file is named with this prefix followed by its period base time, for example
     * "events.86400000".
     */
    private static final String FILE_TITLE_DOT = "events.";
	private static final String MY_VDIR = "context-proc://.events/";
	private static final String STAT_VPATH	 = MY_VDIR + "stat";
	private static final String PENDING_EVENTS_VPATH = MY_VDIR + "pending_events";
	
	private final Context mContext;
	private final String mAid;
	private final String mReportUrl;
	private final String mDataVersion;
	private final IEventReporterCallback mCallback;
	
	private final EventReporter.EventReportPolicy mPolicy;
	
	private HandlerThread mThread = null;
	private Handler mHandler = null;
	
	private Stat mStat = null;
	
	private final NetworkCenter mNetworkCenter;
	private HttpRequester mReportingHttpReq = null;
	
	/**
	 * Uses elapsedRealtime, which does not change when the wall clock is changed. It measures only
	 * the start-up delay, while Stat keeps wall-clock times.
	 */
	private final long mStartTick;
	
	/**
	 * Holds the report state that is saved to STAT_VPATH. The two times are wall-clock
	 * milliseconds, and the count holds consecutive failed reports.
	 */
	private static class Stat {
		long pendingEventsTime;
		long lastReportingTime;
		int reportingContinuousFailedTimes;
		
		{
			pendingEventsTime = 0;
			lastReportingTime = 0;
			reportingContinuousFailedTimes = 0;
		}
	}
	
	private static Object msInstanceLock = new Object();
	private static _GeneralEventReporter msInstance = null;
	
	private _GeneralEventReporter(Context context, String aid, 
			String reportUrl, String dataVersion, IEventReporterCallback callback,
			EventReporter.EventReportPolicy policy) {
		mContext = context;
		mAid = aid;
		mReportUrl = reportUrl;
		mDataVersion = dataVersion;
		mCallback = callback;
		mPolicy = policy;
		
		mNetworkCenter = NetworkCenter.getInstance(context);
		
		mStartTick = SystemClock.elapsedRealtime();
		
		// A missing, empty or unreadable stat file gives a zeroed Stat.
		mStat = loadStat();
		if (mStat == null) {
			mStat = new Stat();
		}

		_InternalStatisticsHelper.prepareStatistics(context,
				_InternalStatisticsHelper.ReportingType.EVENTS);
		
		// The handler thread is set up before the watcher is registered and before scheduling,
		// because both post to mHandler.
		mThread = new HandlerThread("EventReporter thread");
		mThread.start();		
		mHandler = new Handler(mThread.getLooper());

		mNetworkCenter.registerWatcher(NETWORK_WATCHER);
		
		scheduleReporting(REPORT_DELAY_ATONCE);
	}
	
	public void trackEvent(String name, String value) {
		trackEvent(name, value, null);
	}
	
	/**
	 * Formats the event and writes it on the reporter thread, so callers never block on file I/O.
	 * Each line is the name, a space and a JSON object holding value, extra and time, for example:
	 * click {"value":"ok","time":1000}. Any exception is printed and that event is dropped.
	 */
	public void trackEvent(final String name, final String value, final EventExtra extra) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonObj = new JSONObject();
		 			if (value != null) {
		 				jsonObj.put("value", value); 
		 			}

		 			if (extra != null) {
		 				JSONObject jsonExtra = new JSONObject();
		 				if (extra.mMap != null && !extra.mMap.isEmpty()) {
			 				for (Map.Entry<String, String> e : extra.mMap.entrySet()) {
			 					String eKey = e.getKey();
			 					String eValue = e.getValue();
			 					if (eValue == null) {
			 						// org.json removes a key that is put with a null value, so
			 						// extras with null values do not appear in the output.
			 						jsonExtra.put(eKey, null);
			 					} else {
			 						jsonExtra.put(eKey, eValue);
			 					}
			 				}
		 				}
		 				jsonObj.put("extra", jsonExtra);
		 			}
		 			
		 			jsonObj.put("time", System.currentTimeMillis());
		 			
		 			String jsonStr = jsonObj.toString();
		 			
					String logStr = name + " " + jsonStr;

					long timeBase = calcCurrentBaseTime();
					String fileVPath = MY_VDIR + FILE_TITLE_DOT + Long.toString(timeBase);
					File file = new File(IoUtil.normalizePath(mContext, fileVPath));
					// A new event file starts: clean up old ones first.
					if (!file.exists()) {
						dropExpiredFiles(timeBase);
					}

					// The line is appended, so each event becomes one newline-ended line in the
					// file for the current period.
					IoUtil.writeTextIntoFile(mContext, file.getPath(), logStr + "\n", true, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void _testReportNow() {
		mHandler.post(REAL_REPORTING_R);
	}
	
	// Start of the current flip period in local time.
	private long calcCurrentBaseTime() {
		// Shifts the time by the raw zone offset, which does not include daylight saving, so
		// periods follow local days. For example, with an offset of 28800000 and a time of
		// 100000000, (128800000 / 86400000) * 86400000 gives 86400000.
		TimeZone timeZone = TimeZone.getDefault();
		int rawOffset = timeZone.getRawOffset();
		return (System.currentTimeMillis() + rawOffset - FLIP_TIME_OFFSET)
				/ FLIP_INTERVAL * FLIP_INTERVAL;
	}
	
	/**
	 * Deletes every event file whose time stamp falls outside baseTime - KEEP_TIMESPAN to
	 * baseTime. For base 345600000 it keeps 86400000 through 345600000 and deletes older files and
	 * files dated in the future. A name that cannot be parsed reads as 0, so it is usually
	 * deleted. A failed delete is ignored.
	 */
	private void dropExpiredFiles(final long baseTime) {
		String folderPath = IoUtil.normalizePath(mContext, MY_VDIR);
		File folder = new File(folderPath);
		String[] expiredFiles = folder.list(new FilenameFilter() {
			@Override
			public boolean accept(File file, String filename) {
				if (!filename.startsWith(FILE_TITLE_DOT)) {
					return false;
				}
				
				String timeStampStr = filename.substring(FILE_TITLE_DOT.length());
				long timeStamp =StringUtil.parseLong(timeStampStr, 0);
				return !(timeStamp <= baseTime
						&& timeStamp + KEEP_TIMESPAN >= baseTime);
			}
		});
		
		if (expiredFiles != null) {
			for (String eachFile : expiredFiles) {
				new File(folder, eachFile).delete();
			}
		}
	}
	
	private final NetworkCenter.INetworkWatcher NETWORK_WATCHER = new NetworkCenter.INetworkWatcher() {
		@Override
		public void onNetTypeChanged() {
			// A change of network type can make reporting possible, so the check is queued again
			// after 10 s.
			scheduleReporting(REPORT_DELAY_ATONCE);
		}
	};
	
	private void scheduleReporting(long delay) {
		// Nothing is queued with no network, under NEVER_REPORT, or under REPORT_ONLY_WIFI when
		// not on Wi-Fi. REPORT_ALWAYS and REPORT_HEADERS_WHEN_NON_WIFI queue whenever some network
		// is present.
		NetType netType = mNetworkCenter.getNetType();
		
		if (NetType.NONE == netType) {
			return;
		}
		
		if (mPolicy == EventReporter.EventReportPolicy.NEVER_REPORT) {
			return;
		}
		
		if (mPolicy == EventReporter.EventReportPolicy.REPORT_ONLY_WIFI) {
            if (netType != NetType.WIFI) {
            	return;
            }
		}

		mHandler.postDelayed(REPORTING_R, delay);
	}
	
    private final Runnable REPORTING_R = new Runnable() {
		@Override
		public void run() {
			// While mReportingHttpReq is non-null, this pass returns without rescheduling.
			if (mReportingHttpReq != null) {
				return;
			}
			
			// Removes any other queued copies of this task, so several scheduleReporting calls
			// collapse into this single run.
			mHandler.removeCallbacks(this);
			
            long now = SystemClock.elapsedRealtime();
			// Within 60 s of start-up, the task waits out the rest of that time, kept between 10 s
			// and 60 s. For example, 55 s after start the 5000 ms left is raised to 10000.
			if (now - mStartTick < REPORT_FIRST_DELAY) {
                long delay = REPORT_FIRST_DELAY - (now - mStartTick);
                if (delay < REPORT_DELAY_ATONCE) {
                	delay = REPORT_DELAY_ATONCE;
                } else if (delay > REPORT_FIRST_DELAY) {
                	delay = REPORT_FIRST_DELAY;
                }
                scheduleReporting(delay);
				return;
			}
			
			long interval = 0;
			// One or two consecutive failures use the 10 min retry interval. Zero failures, or
			// three or more, use the 8 h interval.
			if (mStat.reportingContinuousFailedTimes > 0
					&& mStat.reportingContinuousFailedTimes < REPORT_CONTINUOUS_RETRY_MAX_TIMES) {
				interval = REPORT_INTERVAL_RETRY;
			} else {
				interval = REPORT_INTERVAL;
			}

			long currentTime = System.currentTimeMillis();
			// When lastReportingTime is later than the current time, for example after the clock
			// was set back, the test fails and a report runs at once. Otherwise the report waits
			// the rest of the interval, with a minimum of 10 s.
			if (mStat.lastReportingTime <= currentTime
					&& mStat.lastReportingTime + interval > currentTime) {
				long delay = (mStat.lastReportingTime + interval) - currentTime;
                if (delay < REPORT_DELAY_ATONCE) {
                	delay = REPORT_DELAY_ATONCE;
                } else if (delay > interval) {
                	delay = interval;
                }
                scheduleReporting(delay);
				return;
			}
			
			mHandler.post(REAL_REPORTING_R);

		}
	};
	
	private final Runnable REAL_REPORTING_R = new Runnable() {
		@Override
		public void run() {
			// Drops queued duplicates of this task, for example one posted by _testReportNow.
			mHandler.removeCallbacks(this);

			boolean reqHeadersOnly = false;
			// Under REPORT_HEADERS_WHEN_NON_WIFI and off Wi-Fi, the report carries only headers.
			// The events are not consumed, so they stay on disk, and the callback is asked for
			// LESS runtime info.
			if (mPolicy == EventReporter.EventReportPolicy.REPORT_HEADERS_WHEN_NON_WIFI) {
				NetType netType = mNetworkCenter.getNetType();
				if (netType != NetType.WIFI) {
					reqHeadersOnly = true;
				}
			}

	 		String eventsStr = reqHeadersOnly ? null : consumeEvents();

	 		RequiredInfoLevel requiredInfoLevel = reqHeadersOnly
	 				? RequiredInfoLevel.LESS : RequiredInfoLevel.FULL;
	 		List<Pair<String, String>> runtimeInfo = (mCallback != null)
	 				? mCallback.getRuntimeInfo(requiredInfoLevel) : null;

			String valueStr = _InternalStatisticsHelper.buildReportingContent(mContext,
					_InternalStatisticsHelper.ReportingType.EVENTS, FILE_VERSION, 
					mDataVersion, reqHeadersOnly ? _InternalStatisticsHelper.ReportingLevel.LESS
							: _InternalStatisticsHelper.ReportingLevel.FULL, 
					runtimeInfo, eventsStr);
			
			final byte[] requestBody = StringUtil.transformStringToBytes(
					valueStr, CharsetUtil.DEFAULT_CHARSET_FOR_NET);
			// An empty body still counts as a finished report. The stat is reset and the next
			// check is set for 8 h later.
			if (requestBody == null || requestBody.length == 0) {
				mStat.pendingEventsTime = 0;
				mStat.lastReportingTime = System.currentTimeMillis();
				mStat.reportingContinuousFailedTimes = 0;
				storeStat(mStat);

				scheduleReporting(REPORT_INTERVAL);
				return;
			}

			// Runs as a separate task on the same thread. It records the reporting as done, clears
			// the failure count, saves the stat and schedules the next check after 8 h.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					_InternalStatisticsHelper.onReportingDone(mContext,
							_InternalStatisticsHelper.ReportingType.EVENTS,
							_InternalStatisticsHelper.ReportingLevel.FULL, true);

					mStat.pendingEventsTime = 0;
					mStat.lastReportingTime = System.currentTimeMillis();
					mStat.reportingContinuousFailedTimes = 0;
					storeStat(mStat);

					scheduleReporting(REPORT_INTERVAL);
				}
			});
	    }
	};
	
	/**
	 * Builds a single text from all event files and the pending file, then deletes them. The
	 * result holds the oldest lines first and at most REPORT_LENGTH_LIMIT characters.
	 */
	private String consumeEvents() {
		String folderPath = IoUtil.normalizePath(mContext, MY_VDIR);
		File folder = new File(folderPath);
		File[] eventFiles = folder.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				return file.getName().startsWith(FILE_TITLE_DOT);
			}
		});
		
		// Newest first, so that older events are prepended before them.
		if (eventFiles != null && eventFiles.length > 1) {
			Arrays.sort(eventFiles, new Comparator<File>() {
				@Override
				public int compare(File f1, File f2) {
					String fileName1 = f1.getName();
					String fileName2 = f2.getName();
					String timeStamp1 = fileName1.substring(FILE_TITLE_DOT.length());
					String timeStamp2 = fileName2.substring(FILE_TITLE_DOT.length());
					return -LangUtil.compareLong(
							StringUtil.parseLong(timeStamp1, 0), StringUtil.parseLong(timeStamp2, 0));
				}
			});
		}
		
		StringBuilder allEvents = new StringBuilder();
		if (eventFiles != null) {
			for (File file : eventFiles) {
				String tempEvents = IoUtil.readTextFromFile(mContext, file.getPath(), null);
				if (tempEvents == null || tempEvents.length() == 0) {
					continue;
				}
				if (!tempEvents.endsWith("\n")) {
					tempEvents += "\n";
				}
				// Files are read newest first and each one is put in front of the text, so the
				// final text runs oldest to newest. Once the limit is reached, the older files are
				// not read, but the loop further below still deletes them.
				allEvents.insert(0, tempEvents);
				if (allEvents.length() >= REPORT_LENGTH_LIMIT) {
					break;
				}
			}
		}
		
		File pendingEventsFile = new File(IoUtil.normalizePath(mContext, PENDING_EVENTS_VPATH));
		if (pendingEventsFile.exists()) {
			boolean stillPending = false;
			long now = System.currentTimeMillis();
			// Pending events are put in front only when there is room and pendingEventsTime lies
			// within the last KEEP_TIMESPAN. The pending file is removed in every case.
			if (allEvents.length() < REPORT_LENGTH_LIMIT) {
    			if (mStat.pendingEventsTime <= now 
    					&& mStat.pendingEventsTime + KEEP_TIMESPAN > now) {
    				stillPending = true;
    			}
			}
			
			if (stillPending) {
				String pendingEvents = IoUtil.readTextFromFile(mContext, pendingEventsFile.getPath(), null);
				if (pendingEvents != null && pendingEvents.length() != 0) {
					if (!pendingEvents.endsWith("\n")) {
						pendingEvents += "\n";
					}
					allEvents.insert(0, pendingEvents);
				}
			}
			
			// If delete fails and the file still exists, it is written over with null data in
			// non-append mode.
			if (!pendingEventsFile.delete() && pendingEventsFile.exists()) {
				IoUtil.writeDataIntoFile(mContext, pendingEventsFile.getPath(), null, false);
			}
		}
		
		if (eventFiles != null) {
			for (File file : eventFiles) {
				if (!file.delete() && file.exists()) {
					IoUtil.writeDataIntoFile(mContext, file.getPath(), null, false);
				}
			}
		}
    	
		if (allEvents.length() <= REPORT_LENGTH_LIMIT) {
			return allEvents.toString();
		}
		
		// Too long: keep the newest part, starting at a complete event line.
    	int nlIndex = allEvents.indexOf("}\n", allEvents.length() - REPORT_LENGTH_LIMIT);
    	if (nlIndex != -1) {
    		return allEvents.substring(nlIndex + 2);
    	}
    	
    	return "";
	}
	
	/**
	 * Returns null for a missing, empty or unparseable file. A missing key reads as 0.
	 */
	private Stat loadStat() {
		String statStr = IoUtil.readTextFromFile(mContext, STAT_VPATH, null);
		if (statStr == null || statStr.length() == 0) {
			return null;
		}
		try {
			Stat stat = new Stat();
			JSONObject jsonObj = new JSONObject(statStr);
			
			stat.pendingEventsTime = jsonObj.optLong("pendingEventsTime", 0);
			stat.lastReportingTime = jsonObj.optLong("lastReportingTime", 0);
			stat.reportingContinuousFailedTimes = jsonObj.optInt("reportingContinuousFailedTimes", 0);
			
			return stat;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Writes over the whole file rather than appending. It returns false on an exception, and its
	 * callers ignore the result.
	 */
	private boolean storeStat(Stat stat) {
		try {
			JSONObject jsonObj = new JSONObject();
			
			jsonObj.put("pendingEventsTime", stat.pendingEventsTime);
			jsonObj.put("lastReportingTime", stat.lastReportingTime);
			jsonObj.put("reportingContinuousFailedTimes", stat.reportingContinuousFailedTimes);
			
			String statStr = jsonObj.toString();

			return IoUtil.writeTextIntoFile(mContext, STAT_VPATH, statStr, false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
