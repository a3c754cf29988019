/*
 * Reacts to phone state broadcasts by hiding the screen locker, driving an incoming-call cover and
 * speaking the caller by TTS. onReceive only queues the intent on a handler bound to one static
 * background thread, so intents are handled one at a time in arrival order. There, handleMessage
 * updates repeated-call tracking on Xiaomi platforms, hides the locker and posts the cover to the
 * main thread, then starts or stops speech. Speech belongs to one static TtsSpeak that repeats the
 * announcement while the phone rings, until a silence broadcast arrives or stop is called.
 */
package com.syvaria.home.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.syvaria.common.AppEnv;
import com.syvaria.common.foundation.tts.ITTSCallback;
import com.syvaria.common.foundation.tts.TTSManager;
import com.syvaria.common.foundation.tts.TTSTask;
import com.syvaria.common.platform.PhoneUtil;
import com.syvaria.common.platform.Plaforms;
import com.syvaria.common.util.StringUtil;
import com.syvaria.common.util.UiUtil;
import com.syvaria.contact.biz.ContactBiz;
import com.syvaria.contact.biz.model.ContactInfo;
import com.syvaria.contact.biz.model.PhoneNumberEx;
import com.syvaria.family.R;
import com.syvaria.home.BuildInfo;
import com.syvaria.home.SyvariaApplication;
import com.syvaria.home.biz.SettingBiz;
import com.syvaria.home.foundation.IncomeCoverManager;
import com.syvaria.home.foundation.SyvariaYellowPageManager;
import com.syvaria.home.foundation.SyvariaYellowPageManager.YellowPage;
import com.syvaria.home.foundation.MiuiUtil;
import com.syvaria.home.launcher.LauncherConfig;
import com.syvaria.home.launcher.ScreenLocker;
import com.syvaria.library.log.JLogger;

public class PhoneStatusReceiver extends BroadcastReceiver {
	
	/**
	 * Once TtsSpeak.start has registered for these, either action stops the announcement.
	 */
	public static final String ACTION_SILENCE_RING = "com.android.action.SLIENCE_RING";
	public static final String ACTION_MIUI_RING_STOP = "com.android.phone.action_ring_stop";
	
	/**
	 * Broadcasts carrying this action, or ACTION_CANCEL_PHONE, never lead to speech;
	 * checkTtsCondition rejects them.
	 */
	public static final String ACTION_ANSWER_PHONE = "com.syvaria.family.answer_phone";
	public static final String ACTION_CANCEL_PHONE = "com.syvaria.family.cancel_phone";
	public static final String ACTION_PHONE_STATE_CHANGED = "com.syvaria.family.phone_state_changed";
	
	private static final JLogger logger = JLogger.getLogger("PhoneStatusReceiver");
	/**
	 * Extra wait before speaking a number that had no yellow page entry, so the lookup repeated at
	 * speak time has a chance to find one.
	 */
	private static final long DELAY_SPEAK_MILLIS = 1500;

	private static final TtsSpeak ttsSpeak = new TtsSpeak();

	/**
	 * Started once when the class loads and shared by every receiver instance, so all phone events
	 * are handled on this one thread.
	 */
	private static HandlerThread sPhoneHandlerThread = new HandlerThread("phone_status_receiver_work_handler");
	/**
	 * Set on the first RINGING event that carries a number; later RINGING events return before the
	 * speech step until a non-RINGING state clears it, e.g. two RINGING broadcasts for one call
	 * give one announcement.
	 */
	private static volatile boolean sHasPhoneRinging = false;
	static {
		sPhoneHandlerThread.start();
	}
	
	private static final int MSG_PHONE_STATE_CHANGE = 1;
	
	private Handler mWorkHandler = new Handler(sPhoneHandlerThread.getLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				if (msg.what == MSG_PHONE_STATE_CHANGE) {
					Intent intent = (Intent)msg.obj;
					final String action = intent.getAction();
					final String state = StringUtil.getSafeString(intent.getStringExtra(TelephonyManager.EXTRA_STATE));
					final String phoneNumber = getPhoneNumberInIntent(intent);
					String curPhoneNumber = phoneNumber;
            		logger.info("phone OnReceive" + 
            				" action=" + action + 
            				" state=" + state +  			                  
            				" phoneNumber=" + phoneNumber + 
            				" curPhoneNumber=" + curPhoneNumber);
            		
            		if (Plaforms.getCurPlatformType().isXiaoMiPlatform()) {
            			if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            				MiuiUtil.updateRepeatedCall(phoneNumber);
            			} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            				MiuiUtil.resetRepeatedCall(phoneNumber);
            			}
            		}
            		
            		checkAndHideScreenLocker(state);
            		
            		// Cover handling runs on the main thread; the return inside run only ends that
            		// runnable and does not affect the speech steps below.
            		AppEnv.mainHandler.post(new Runnable() {
						@Override
						public void run() {
		                    if (doProcIncomeCover(action, state, phoneNumber)) {
		                        return;
		                    }
						}
					});
            		
        			// The locker and cover steps above still run for repeated RINGING events; only
        			// speech is skipped.
        			if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
        				if (sHasPhoneRinging) {
        					return;
        				} else if (!TextUtils.isEmpty(phoneNumber)) {
        					sHasPhoneRinging = true;
        				}
            		} else {
            			sHasPhoneRinging = false;
            		}

                	// When the state leaves RINGING or any other condition fails, current speech
                	// stops and a pending deferred start is removed.
                	if(!checkTtsCondition(action, state, phoneNumber)){
            			ttsSpeak.stop();
            			if (mYellowPageRunnable != null) {
            				SyvariaApplication.getInstance().removeFromMainThread(mYellowPageRunnable);
            			}
            			return;
					}
					doSpeakContact(phoneNumber);
				}
			} catch (Throwable t) {
				logger.error("speak contact tts error.", t);
			}
		}
	};
	
	private Runnable mYellowPageRunnable;

	@Override
	public void onReceive(Context context, Intent intent) {
		Message msg = Message.obtain();
		msg.what = MSG_PHONE_STATE_CHANGE; 
		msg.obj = intent;
		mWorkHandler.sendMessage(msg);
	}
	
	/**
	 * Prefers the incoming_number extra and falls back to EXTRA_PHONE_NUMBER; the result may be
	 * null or empty.
	 */
	private String getPhoneNumberInIntent(Intent intent) {
		if (intent == null) {
			return null;
		}
		String phoneNumber = intent.getStringExtra("incoming_number");
		if (TextUtils.isEmpty(phoneNumber)) {
			phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		}
		
		return phoneNumber;
	}

	/**
	 * Speech is allowed only if all hold: the build flag and user setting are on, the state is
	 * RINGING, TTS is valid, the number is non-empty, the action is not answer or cancel, and, on
	 * Xiaomi, MiuiUtil allows it.
	 */
	private static boolean checkTtsCondition(String action, String state, String phoneNumber){
		if(!BuildInfo.ENABLE_SPEAK_INCOME_PHONE){
			return false;
		}
		if(!SettingBiz.getInstance().isEnableSpeakIncomePhone()){
			return false;
		}

        if(!TelephonyManager.EXTRA_STATE_RINGING.equals(state)){
            return false;
        }
        
    	if (!TTSManager.getInstance().checkTtsValid()){
    		return false;
    	}
		
    	if (TextUtils.isEmpty(phoneNumber)){
    		return false;
    	}
    	
    	if (ACTION_ANSWER_PHONE.equals(action)) {
    		return false;
    	}
    	
    	if (ACTION_CANCEL_PHONE.equals(action)) {
    		return false;
    	}
    	
    	if (Plaforms.getCurPlatformType().isXiaoMiPlatform() && !MiuiUtil.canSpeakContact(AppEnv.context, phoneNumber)) {
    		return false;
    	}		
		
		return true;
	}

	/**
	 * Picks the text to speak: a known contact's name; with spam recognition on, the yellow page
	 * name, or the spaced number if no entry exists; otherwise the spaced number.
	 */
	private void doSpeakContact(String phoneNumber) throws Throwable {
		final Context context = AppEnv.context;
		ContactInfo contact = ContactBiz.getInstance().findOneContactByPhoneNumber(PhoneNumberEx.valueOf(phoneNumber));
		String speakContactContent = "";
		boolean isYellowPage = false;
		
		if (contact != null){
			speakContactContent = jointSpeakStr(contact.contactName, context);
		} else if (BuildInfo.ENABLE_RECOGNITION_SPAM_PHONE) {
			YellowPage yp = SyvariaYellowPageManager.getInstance().queryYellowPage(context, phoneNumber);
			if (yp == null) {
				speakContactContent = jointSpeakStr(phoneNumber, context);
				isYellowPage = true;
			} else {
				speakContactContent = speakYellowPageName(context, yp);
			}
		} else {
			speakContactContent = jointSpeakStr(phoneNumber, context);
		}
		
		// Replaces any earlier deferred start, so only the latest number is spoken.
		if (isYellowPage) {
			if (mYellowPageRunnable != null) {
				SyvariaApplication.getInstance().removeFromMainThread(mYellowPageRunnable);
				mYellowPageRunnable = null;
			}
			final String speakPhoneNumber = phoneNumber;
			final String speakContactContent2 = speakContactContent;
			mYellowPageRunnable = new Runnable() {
				@Override
				public void run() {
					ttsSpeak.start(context, speakPhoneNumber, speakContactContent2, true);
				}
			};
			
			// The first announcement comes about 3.5 s after the broadcast: 1500 ms here plus
			// TtsSpeak's own 2000 ms.
			SyvariaApplication.getInstance().runOnMainThread(mYellowPageRunnable, DELAY_SPEAK_MILLIS);
		} else {
			// Known contacts and yellow page hits are handed to TtsSpeak at once; their first
			// announcement still waits DELAY_MILLIS.
			ttsSpeak.start(context, phoneNumber, speakContactContent, false);
		}
	}
	
	/**
	 * Every character gets a trailing space, e.g. "1380" becomes "1 3 8 0 ", then the comma text,
	 * a space and the hint text follow; contact names are spaced the same way.
	 */
	private static String jointSpeakStr(String name, Context context) {
		return convertSpecialNumber(name) 
				+ UiUtil.getString(context, R.string.income_calling_comma)
				+ " "
				+ UiUtil.getString(context, R.string.income_calling_hint);
	}

	/**
	 * Level -1 and levels below 260 both give the name plus the comma and hint texts; level 260 or
	 * more gives only the warning phrase, without the name.
	 */
	private static String speakYellowPageName(Context context, YellowPage yp) {
		return yp.level == -1 ? (yp.name 
				+ UiUtil.getString(context,
						R.string.income_calling_comma)
						+ " " + UiUtil.getString(context,
								R.string.income_calling_hint)) : (yp.level >= 260 ? UiUtil
								.getString(context,
										R.string.warin_phone_title_speak)
								: (yp.name
										+ UiUtil.getString(context,
												R.string.income_calling_comma) + " " + UiUtil
												.getString(
														context,
														R.string.income_calling_hint)));
	}

	private static class TtsSpeak {
		/**
		 * Wait from start until the first announcement.
		 */
		private static final long DELAY_MILLIS = 2000;
		private boolean mInvalid = false;
		private String mSpeakContact; 
		private Context mContext;
		private String mPhoneNumber;
		private boolean mIsYellowPage = false;
		private static final Object mLocker = new Object(); 
		/**
		 * Registered in start and unregistered in stop; a silence broadcast posts stop to the main
		 * thread.
		 */
		private BroadcastReceiver SILENCERING_TASK = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				SyvariaApplication.getInstance().runOnMainThread(new Runnable() {
					
					@Override
					public void run() {
						stop();
					}
				});
			}
		};
		
		/**
		 * Speaks once, then its completion callback reposts it after 1500 ms, so the announcement
		 * repeats until stop sets mInvalid, the phone stops ringing or the text is cleared.
		 * Removing itself first leaves at most one pending copy.
		 */
		private Runnable task = new Runnable() {
			@Override
			public void run() {
				synchronized (mLocker) {
					SyvariaApplication.getInstance().removeFromMainThread(task);
					if (mInvalid || !PhoneUtil.isRingning()
							|| TextUtils.isEmpty(mSpeakContact)) {
						return;
					} else {
						logger.debug("task invalid=" + mInvalid + " speakContact=" + mSpeakContact
							 	+ " this=" + this
							 	+ " TTSManager.getInstance()=" + TTSManager.getInstance());
						// Stops any speech already in progress so this announcement does not queue
						// behind it.
						TTSManager.getInstance().stop();						
						TTSTask t = new TTSTask();
						t.content = mSpeakContact;
						t.callback = new ITTSCallback() {

							@Override
							public void onCompleted() {
								synchronized (mLocker) {
									// A completion that arrives after stop does not reschedule the
									// task.
									if (mInvalid) {
										return;
									}
									
									logger.debug("TtsSpeak onCompleted"
											+ " speakContact=" + mSpeakContact
											+ " invalid=" + mInvalid);
									SyvariaApplication.getInstance().removeFromMainThread(task);
									SyvariaApplication.getInstance().runOnMainThread(task, 1500);
								}
							}
						};
						// For a number that had no entry, the lookup is repeated at speak time; if
						// an entry is now found, its text replaces the spaced number.
						if (mIsYellowPage) {
							YellowPage yp = SyvariaYellowPageManager.getInstance().queryYellowPage(mContext, mPhoneNumber);
							if (yp != null) {
								t.content = speakYellowPageName(mContext, yp);
							}
						}
						TTSManager.getInstance().speak(t);			
					}
				}
			}
		};

		/**
		 * Cancels the pending task, marks the speaker invalid and clears the text, so callbacks
		 * already running end without speaking again. unregisterReceiver throws when nothing is
		 * registered, e.g. stop before any start, and that exception is swallowed.
		 */
		public void stop() {
			synchronized (mLocker) {
				SyvariaApplication.getInstance().removeFromMainThread(task);
				logger.debug("TtsSpeak stop"
						+ " this=" + this);
				mInvalid = true;
				mSpeakContact = null;
				TTSManager.getInstance().stop();	
				try {
					SyvariaApplication.getInstance().unregisterReceiver(SILENCERING_TASK);
				} catch (Exception e) {
				}
			}
		}

		/**
		 * Resets state for a new call and schedules the first announcement after DELAY_MILLIS;
		 * removing the task first keeps only one pending copy.
		 */
		public void start(Context context, String phoneNumber, String content, boolean isYellowPage) {
			synchronized (mLocker) {
				logger.debug("TtsSpeak start="
						+ content);
				mInvalid = false;
				mSpeakContact = content;
				mContext = context;
				mPhoneNumber = phoneNumber;
				mIsYellowPage = isYellowPage;
				SyvariaApplication.getInstance().removeFromMainThread(task);
				SyvariaApplication.getInstance().runOnMainThread(task, DELAY_MILLIS);
				IntentFilter filter = new IntentFilter();
				filter.addAction(ACTION_SILENCE_RING);
				filter.addAction(ACTION_MIUI_RING_STOP);
				SyvariaApplication.getInstance().registerReceiver(SILENCERING_TASK, filter);
			}
		}
	}
	
	/**
	 * Returns false when the build flag or the launcher setting turns the cover off; otherwise
	 * returns whatever IncomeCoverManager.process reports.
	 */
	private static boolean doProcIncomeCover(String action, String state, String phoneNumber) {
        if(!BuildInfo.ENABLE_INCOME_PHONE){
            return false;
        }
        if(!LauncherConfig.getInstance().isEnableIncomeCover()){
            return false;
        }
        IncomeCoverManager coverMgr = IncomeCoverManager.getInstance(AppEnv.context);
        return coverMgr.process(action, state, phoneNumber);
    }
	
	/**
	 * Hides the lock view for any state other than IDLE, or on IDLE while PhoneUtil reports a
	 * call; failures are printed and ignored.
	 */
	private static void checkAndHideScreenLocker(String state) {
		try {
			if (!BuildInfo.ENABLE_SCREEN_LOCKER) {
				return;
			}
			if (ScreenLocker.getInstance() == null) {
				return;
			}
			if (!state.equals(TelephonyManager.EXTRA_STATE_IDLE) || PhoneUtil.isCalling()) {
				ScreenLocker.getInstance().hideLockView();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Returns an empty string for null or empty input.
     */
    private static String convertSpecialNumber(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        StringBuilder speakPhoneNumber = new StringBuilder();
        for (int index = 0; index < content.length(); index++) {
        	speakPhoneNumber.append(content.charAt(index));
        	speakPhoneNumber.append(' ');
        }
        
        return speakPhoneNumber.toString();
	}
}
