/*
 * Turns a phone broadcast's action and state into a PhoneState and passes it, with the number and
 * action, to one shared IncomePhoneView. It returns whether that view handled the event.
 */
package com.syvaria.home.foundation;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.syvaria.home.launcher.widget.IncomePhoneView;
import com.syvaria.home.launcher.widget.IncomePhoneView.PhoneState;
import com.syvaria.library.log.JLogger;

public class IncomeCoverManager {
	private static final JLogger logger = JLogger
			.getLogger("IncomeCoverManager");
	
	private static volatile IncomeCoverManager sInstance;
	private static final Object sInstanceLocker = new Object();
	
	private Context mContext;
	private IncomePhoneView mCoverView;
	
	/**
	 * Only the context from the first call is kept, and the view is built with it; later contexts
	 * are ignored.
	 */
	public static IncomeCoverManager getInstance(Context context) {
		if (sInstance == null) {
			synchronized (sInstanceLocker) {
				if (sInstance == null) {
					sInstance = new IncomeCoverManager(context);
				}
			}
		}
		return sInstance;
	}
	
	private IncomeCoverManager(Context context) {
		mContext = context;
		mCoverView = new IncomePhoneView(mContext);
	}
	
	/**
	 * Returns false when both action and state are empty. Any other non-empty state that is not
	 * one of the three telephony constants maps to IDLE.
	 */
	public boolean process(String action, String state, String phoneNumber) {
		if (TextUtils.isEmpty(action) && TextUtils.isEmpty(state)) {
			return false;
		}
		
		PhoneState phoneState = PhoneState.IDLE;
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			phoneState = PhoneState.RINGING;
		} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
			phoneState = PhoneState.OFFHOOK;
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			phoneState = PhoneState.IDLE;
		} else {
			// An empty state here implies a non-empty action because of the first check, so
			// action.equals cannot hit null. An outgoing call broadcast without state counts as
			// OFFHOOK.
			if (TextUtils.isEmpty(state) && action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
				phoneState = PhoneState.OFFHOOK;
			}
		}
		
		// Logged at error level for every event that passes the first check.
		logger.error("process state=" + state + " phoneNumber=" + phoneNumber + " action=" + action);
		return mCoverView.toggle(phoneNumber, action, phoneState);
	}
}
