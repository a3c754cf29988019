/*
 * Pulls alerts from a public endpoint and a per-account endpoint, only over Wi-Fi, and hands them
 * to AlertCenter. checkAndTryRequest compares the stored next request time with the clock. When a
 * pull is due, it cancels any pending timer and runs a chain: the private request (only with a
 * uid), then the public request, then a final step that shows pending alerts, stores a new time on
 * full success and reschedules. Each endpoint is paged in batches from the highest known alert id.
 * A running flag stops chains from overlapping, and answers arrive on the main thread.
 */
package com.syvaria.alertcenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import com.syvaria.library.tools.SystemUtil;
import com.syvaria.library.tools.net.HttpRequester;
import com.syvaria.library.tools.net.HttpRespFd;
import com.syvaria.library.tools.net.HttpUtil;
import com.syvaria.library.tools.net.IHttpRespSink;
import com.syvaria.library.tools.net.NetType;
import com.syvaria.library.tools.net.NetworkCenter;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;

public class AlertNetPuller {

	// the alert server; the system property syvaria.alert.server points it elsewhere (tests: this machine)
	private final static String HOSTPORT = System.getProperty("syvaria.alert.server", "192.168.0.23:9004");

	private final static String URL_FOR_PUB = String.format("http://%s/notification/public", HOSTPORT);
	private final static String URL_FOR_PRIV = String.format("http://%s/notification/personal", HOSTPORT);

	private final static String FIELD_LEVEL = "level";
	private final static String FIELD_TEXT = "text";
	private final static String FIELD_TOKEN = "token";

	/**
	 * 超过当前时间此毫秒数的下次拉取时间视为时间设置溢出
	 */
	private final static long OVERFLOW_REQUEST_TIMESPAN = 24 * DateUtils.HOUR_IN_MILLIS;

	/**
	 * 拉取的最小分隔毫秒
	 */
	private final static long MIN_REQUEST_INTERVAL = 1 * DateUtils.HOUR_IN_MILLIS;

	/**
	 * 默认的检查间隔时间
	 */
	private final static long NORMAL_REQUEST_INTERVAL = 6 * DateUtils.HOUR_IN_MILLIS;

	/**
	 * Sent as count. A page holding at least this many items that also raised the known max id
	 * leads to another page.
	 */
	private final static int REQ_BATCH_SIZE = 10;

	/**
	 * Half-second pause before the next page is requested.
	 */
	private final static long BREATHE_INTERVAL = DateUtils.SECOND_IN_MILLIS / 2;

	private static Object msInstanceLock = AlertNetPuller.class;
	private static AlertNetPuller msInstance = null;

	public static AlertNetPuller getInstance(Context context) {
		if (null == msInstance) {
			synchronized (msInstanceLock) {
				if (null == msInstance) {
					msInstance = new AlertNetPuller(context.getApplicationContext());
				}
			}
		}
		return msInstance;
	}

	private final Context mContext;
	private final Object mLock = this;
	private Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Non-null only while a delayed pull is posted. The runnable clears it before it runs, so a
	 * pull that is still not due can schedule again.
	 */
	private Runnable mNextReqRunnable = null;
	/**
	 * True from the start of doRequest until its final step runs. While it is true,
	 * checkAndTryRequest does nothing.
	 */
	private boolean mReqRunningFlag = false;

	private AlertNetPuller(Context context) {
		mContext = context;

		// Nothing is scheduled when not on Wi-Fi. A later connectivity or login broadcast then
		// calls checkAndTryRequest.
		String uid = AlertAccountProv.getInstance(mContext).queryCurrentUid();
		long nextReqTime = AlertStorage.getInstance(mContext).queryNextReqTime(uid);
		this.doSheduleNextReqIf(nextReqTime);
	}

	public void checkAndTryRequest() {
		synchronized (mLock) {
			do {
				if (mReqRunningFlag) {
					break;
				}

				AlertAccountProv.AccInfo accInfo = AlertAccountProv.getInstance(mContext).queryCurrentAccInfo();

				long nextReqTime = AlertStorage.getInstance(mContext).queryNextReqTime(accInfo.uid);

				if (!this.needRequest(accInfo.uid, nextReqTime)) {
					// "net can't work" or "current time < nextReqTime".
					if (null == mNextReqRunnable) {
						// A pending timer is kept rather than restarted by repeated calls.
						this.doSheduleNextReqIf(nextReqTime);
					}
					break;
				}

				this.doUnsheduleNextReq();

				doRequest(accInfo.cookie, accInfo.uid, nextReqTime);

			} while (false);
		}
	}

	private boolean needRequest(String uid, long nextReqTime) {
		boolean result = true;
		do {
			long now = System.currentTimeMillis();
			// A next time more than 24 hours ahead is treated as out of range. It is reset to six
			// hours in the past and stored, which makes the pull due now. Example: a stored
			// now+30h becomes now-6h, so now < nextReqTime is false.
			if (nextReqTime > now + OVERFLOW_REQUEST_TIMESPAN) {
				// seems, the current time setting is overflow.
				nextReqTime = now - NORMAL_REQUEST_INTERVAL;
				AlertStorage.getInstance(mContext).updateNextReqTime(uid, nextReqTime);
			}
			if (now < nextReqTime) {
				result = false;
				break;
			}
			if (!this.isNetUsable()) {
				result = false;
				break;
			}
		} while (false);

		return result;
	}

	private boolean isNetUsable() {
		NetType nt = NetworkCenter.getInstance(mContext).getNetType();
		return (NetType.WIFI == nt);
	}

	private void doSheduleNextReqIf(long nextReqTime) {
		do {
			if (!this.isNetUsable()) {
				break;
			}

			this.doUnsheduleNextReq();

			// The delay is clamped to one to six hours. A time already past, or under an hour
			// away, waits one hour; a time ten hours away waits six. Example: now-6h gives -6h,
			// which is raised to 1h.
			long delay = nextReqTime - System.currentTimeMillis();
			if (delay < MIN_REQUEST_INTERVAL) {
				delay = MIN_REQUEST_INTERVAL;
			}
			else if (delay > NORMAL_REQUEST_INTERVAL) {
				delay = NORMAL_REQUEST_INTERVAL;
			}

			mNextReqRunnable = new Runnable() {
				@Override
				public void run() {
					// Runs on the main thread, under the same lock as the callers.
					synchronized (mLock) {
						mNextReqRunnable = null;
						checkAndTryRequest();
					}
				}};
			mMainHandler.postDelayed(mNextReqRunnable, delay);

		} while (false);
	}

	private void doUnsheduleNextReq() {
		if (null != mNextReqRunnable) {
			mMainHandler.removeCallbacks(mNextReqRunnable);
			mNextReqRunnable = null;
		}
	}

	private void doRequest(final String cookie, final String uid, final long nextReqTime) {
		// - assume this method will run in main-thread.
		// => next request can only happen in the callback
		// => if it happens, it won't scramble with the current process.
		assert !mReqRunningFlag;
		mReqRunningFlag = true;
		// One-element arrays let the callbacks record each endpoint's result. They start at
		// HTTP_OK, so a private request skipped for lack of a uid counts as success.
		final int[] pubErrCode = { HttpURLConnection.HTTP_OK/* as init */};
		final int[] privErrCode = { HttpURLConnection.HTTP_OK/* as init */};
		final Runnable finalR = new Runnable() {
			@Override
			public void run() {
				synchronized (mLock) {
					mReqRunningFlag = false;
					for (;;) {
						AlertCenter.getInstance(mContext).showPendingAlerts();

						long newNextReqTime = nextReqTime;
						// Only when both endpoints ended at HTTP_OK is the next time moved six
						// hours ahead and stored. On failure the old time is kept, so if it has
						// passed, the reschedule waits the one-hour minimum.
						if (privErrCode[0] == HttpURLConnection.HTTP_OK && pubErrCode[0] == HttpURLConnection.HTTP_OK) {
							newNextReqTime = System.currentTimeMillis() + NORMAL_REQUEST_INTERVAL;
							AlertStorage.getInstance(mContext).updateNextReqTime(uid, newNextReqTime);
						}

						doSheduleNextReqIf(newNextReqTime);
						break;
					}
				}
			}};

		final Runnable requestPubR = new Runnable() {
			@Override
			public void run() {
				synchronized (mLock) {
					dodoExecuteRequest(URL_FOR_PUB,
							null, null/* uid */, pubErrCode, finalR);
				}
			}};

		// The private chain starts the public request when it finishes.
		if (null != uid && 0 != uid.length()) {
			dodoExecuteRequest(URL_FOR_PRIV,
					cookie, uid, privErrCode, requestPubR);
		}
		else {
			requestPubR.run();
		}
	}

	private void dodoExecuteRequest(final String url,
			final String cookie, final String uid, final int[] outErrCode, final Runnable nextR) {

		try {
			for (;;) {
				outErrCode[0] = -99;// just to mark it.(for debug)
				HttpRequester httpReq = new HttpRequester(mContext, url);
				// answers come to the main thread, where the alerts are shown and the next request is made
				httpReq.setSinkHandler(mMainHandler);
				httpReq.setMethod(HttpPost.METHOD_NAME);
				httpReq.addHeader("Content-Type", "application/json");

				httpReq.addHeader("jj_mid", SystemUtil.getDeviceSign(mContext));
				httpReq.addHeader("jj_aid", SystemUtil.getGeneralAppId(mContext));
				if (null != cookie && 0 != cookie.length()) {
					httpReq.addHeader("Cookie", cookie);
				}

				// The public request looks this up with a null uid. Example: a known max of 41
				// asks for startId 42, while 0 asks for -1.
				long knownMaxAlertId = AlertStorage.getInstance(mContext).queryKnownMaxAlertId(uid);
				JSONObject bodyJson = new JSONObject();
				{
					// - query from "the next" of the knownMaxAlertId, or from the start (-1) if none is known yet.
					bodyJson.put("startId", knownMaxAlertId != 0 ? knownMaxAlertId + 1 : -1);
				}
				bodyJson.put("endId", -1);
				bodyJson.put("count", REQ_BATCH_SIZE);
				bodyJson.put("order", "asc");
				HttpEntity entity = new StringEntity(bodyJson.toString(), HTTP.UTF_8);
				httpReq.setEntity(entity);

				// Each callback either fetches the next page after the pause or runs nextR. This
				// way the chain goes on toward the final step that clears the running flag.
				httpReq.request(new IHttpRespSink() {
					@Override
					public void onHttpResp(HttpRespFd respFd) {
						boolean wantMore;
						synchronized (mLock) {
							wantMore = doProcRespFd(uid, respFd, outErrCode);
							respFd.close();
						}
						if (wantMore) {
							// The next page is posted, not called directly, so this callback
							// returns first and the pause is kept.
							mMainHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									synchronized (mLock) {
										dodoExecuteRequest(
											url, cookie, uid, outErrCode, nextR);
									}
								}
							}, BREATHE_INTERVAL);
						}
						else if (null != nextR) {
							nextR.run();
						}
					}

					@Override
					public void onHttpError(Exception e) {
						synchronized (mLock) {
							doProcRespError(uid, e, outErrCode);
						}
						if (null != nextR) {
							nextR.run();
						}
					}});
				break;
			}
		} catch (Exception e) {
			// A failure while building or sending the request still runs nextR, with -1 as the
			// result.
			e.printStackTrace();
			outErrCode[0] = -1;
			if (null != nextR) {
				nextR.run();
			}
		}
	}

	private boolean doProcRespFd(
			String uid, HttpRespFd respFd, int[] outErrCode) {
		boolean result = false;
		try {
			for (;;) {
				int statusCode = HttpUtil.getHttpRespStatusCode(respFd);
				// Any status outside 200 to 299 is stored as the error. A 2xx other than 200
				// counts as success, but its body is not read. Example: 204 stores HTTP_OK and
				// stops.
				if (statusCode < HttpURLConnection.HTTP_OK || statusCode >= HttpURLConnection.HTTP_OK + 100) {
					outErrCode[0] = statusCode;
					break;
				}

				outErrCode[0] = HttpURLConnection.HTTP_OK;

				if (HttpURLConnection.HTTP_OK != statusCode) {
					break;
				}

				// proc content.
				String content = HttpUtil.getHttpRespContent(respFd, null);

				do {
					if (null == content || 0 == content.length()) {
						break;
					}

					JSONObject json = new JSONObject(content);
					// A missing status field counts as 200. Any other value is stored as the error
					// code, and the notifications are skipped.
					int status = json.optInt("status", HttpURLConnection.HTTP_OK);
					if (HttpURLConnection.HTTP_OK != status) {
						outErrCode[0] = status;
						break;
					}

					long serverTime = json.optLong("serverTime");
					long myTime = System.currentTimeMillis();

					JSONArray jsonNotifArr = json.optJSONArray("notification");
					final int notifCount = jsonNotifArr != null ? jsonNotifArr.length() : 0;

					if (notifCount > 0) {
						long maxAlertId = 0;
						for (int k = 0; k < notifCount; k++) {
							JSONObject jsonNotifItem = jsonNotifArr.optJSONObject(k);
							if (null == jsonNotifItem) {
								continue;
							}
							AlertBean bean = new AlertBean();
							bean.uid = uid;
							// An item without nid gets id 0, which checkAndFix replaces with a
							// local id.
							bean.id = jsonNotifItem.optLong("nid");
							bean.cat = jsonNotifItem.optString("cat");
							bean.text = jsonNotifItem.optString(FIELD_TEXT);
							bean.level = jsonNotifItem.optInt(FIELD_LEVEL);
							bean.token = jsonNotifItem.optString(FIELD_TOKEN);

							// The date comes from the local clock, and the lifetime is the
							// server's remaining span, so a gap between the two clocks does not
							// shift expiry. Example: serverTime 1000 and endTime 61000 give 60000
							// ms from receipt. A missing endTime gives lifetime 0, the 72-hour
							// default. An endTime of -1 never expires.
							bean.date = myTime;
							long endTime = jsonNotifItem.optLong("endTime", serverTime);
							bean.lifetime = (endTime != -1 ? endTime - serverTime : Long.MAX_VALUE);

							// The max id also counts items that checkAndFix rejects or that
							// addAlert refuses.
							if (maxAlertId < bean.id) {
								maxAlertId = bean.id;
							}
							if (bean.checkAndFix(mContext)) {
								AlertCenter.getInstance(mContext).addAlert(bean);
							}
						}
						boolean knownMaxAlertIdUpdated =
								AlertStorage.getInstance(mContext).updateKnownMaxAlertIdIf(uid, maxAlertId);

						// Another page is fetched only when the stored max id moved and the page
						// was full, for example ten items. Nine or fewer ends the paging.
						if (knownMaxAlertIdUpdated && notifCount >= REQ_BATCH_SIZE) {
							result = true;
							break;
						}
					}
				} while (false);

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			outErrCode[0] = -1;
		}

		return result;
	}

	private void doProcRespError(String uid, Exception e, int[] outErrCode) {
		// Transport errors are recorded as -2. The final step then keeps the old next request
		// time.
		outErrCode[0] = -2;
	}
}
