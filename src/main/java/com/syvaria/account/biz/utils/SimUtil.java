/*
 * Reports whether the SIM is in TelephonyManager's ready state, returning false for any other
 * state and when the telephony lookup throws.
 */
package com.syvaria.account.biz.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimUtil {
	
	public static boolean isSimReady(Context context) {
		boolean isReady = false;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int simState = tm.getSimState();
			isReady = simState == TelephonyManager.SIM_STATE_READY;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isReady;
	}

}
