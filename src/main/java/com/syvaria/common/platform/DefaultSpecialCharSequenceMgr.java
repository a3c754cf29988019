package com.syvaria.common.platform;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.syvaria.common.platform.miui.V7SpecialCharSequenceMgr;
import com.syvaria.family.R;

/**
 * The dialer's special codes on the default platform. *#06# lists the device id of every slot,
 * read through TelephonyManager; the other codes (PIN change, SIM contacts, secret codes) go to
 * the V7 handler, which needs nothing of MIUI for them.
 */
public class DefaultSpecialCharSequenceMgr
{
	private static final String TAG = "SpecialCharSequenceMgr";

	private static final String MMI_IMEI_DISPLAY = "*#06#";

	/**
	 * This class is never instantiated
	 */
	private DefaultSpecialCharSequenceMgr() {
	}

	public static boolean handleChars(Context context, String input, EditText textField) {
		return handleIMEIDisplay(context, PhoneNumberUtils.stripSeparators(input))
				|| V7SpecialCharSequenceMgr.handleChars(context, input, textField);
	}

	/**
	 * One line per slot when there are several, a missing id shown as the invalid-IMEI text.
	 */
	private static boolean handleIMEIDisplay(Context context, String input) {
		if (!MMI_IMEI_DISPLAY.equals(input)) {
			return false;
		}
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String[] deviceIds = new String[Math.max(1, telephonyManager.getPhoneCount())];
		for (int slot = 0; slot < deviceIds.length; slot++) {
			deviceIds[slot] = getDeviceId(telephonyManager, slot);
			if (TextUtils.isEmpty(deviceIds[slot])) {
				deviceIds[slot] = context.getString(R.string.imei_invalid);
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(R.string.imei)
				.setPositiveButton(android.R.string.ok, null)
				.setCancelable(false);
		if (deviceIds.length > 1) {
			builder.setItems(deviceIds, null);
		} else {
			builder.setMessage(deviceIds[0]);
		}
		builder.show();
		return true;
	}

	/**
	 * Null when the phone refuses the id to this app.
	 */
	private static String getDeviceId(TelephonyManager telephonyManager, int slot) {
		try {
			return telephonyManager.getDeviceId(slot);
		} catch (SecurityException e) {
			Log.e(TAG, "getDeviceId " + slot + " refused: " + e);
			return null;
		}
	}
}
