/*
 * Implements IPlatformManager as a single-SIM device. Presence and readiness come from the default
 * TelephonyManager, id mappings are always 0, and getIccUri ignores its slot argument. call and
 * sendSms still honour a slot id: call adds a "subscription" extra, and sendSms hands off to
 * MiuiSmsManager when simId is not -1. The three sim-id key getters return null and isMSim returns
 * false.
 */
package com.syvaria.common.platform.miui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.EditText;

import com.syvaria.common.foundation.asr.IAsr;
import com.syvaria.common.foundation.asr.IflytekAsr;
import com.syvaria.common.platform.IPlatformManager;
import com.syvaria.common.platform.PhoneUtil;
import com.syvaria.common.platform.SmsUtil;
import com.syvaria.home.BuildInfo;
import com.syvaria.library.log.JLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class HM3QcomLteOemManager implements IPlatformManager {

	private static final String TAG = "HM3QcomLteOemManager";
	private static final JLogger logger = JLogger.getLogger(TAG);
	private static final String EXTRA_SLOT_ID = "subscription";

	@Override
	public Uri getIccUri(Context context, int pid) {
		// pid is ignored; every caller gets the same un-numbered adn URI.
		return Uri.parse("content://icc/adn");
	}

	@Override
	public int getInsertedSimCount(Context context) {
		// Only the default TelephonyManager is checked, so the count is either 0 or 1.
		boolean hasIccCard = TelephonyManager.getDefault().hasIccCard();
		return hasIccCard ? 1 : 0;
	}

	@Override
	public int getSimIdByPhoneId(Context context, int pid) {
		// With one slot, every id maps to 0.
		return 0;
	}

	@Override
	public int getPhoneIdBySimId(Context context, int simId) {
		return 0;
	}
	
	@Override
	public boolean isPhoneExist(Context context, int simId) {
		return TelephonyManager.getDefault().hasIccCard();
	}

	@Override
	public boolean isSimReady(Context context, int simId) {
		try {
			// Only SIM_STATE_READY counts as ready. Here, an exception yields false, the opposite
			// of the multi-slot managers' default.
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState() == TelephonyManager.SIM_STATE_READY;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

	@Override
	public boolean call(Context context, String phoneNumber, int slotId) {

		Intent intent = null;
		try {
			Log.d(TAG, "call phoneNumber=" + phoneNumber);
			// Same three-way choice as the other managers: privileged call, emergency dial screen,
			// or direct call.
			if (BuildInfo.ENABLE_EMERGENCY_CALL) {
				intent = new Intent(Intent.ACTION_CALL_PRIVILEGED, Uri
						.parse(String.format("tel:%s", Uri
								.encode(phoneNumber))));
			} else {
				if (PhoneUtil.isEmergencyCall(phoneNumber)) {
					intent = new Intent(Intent.ACTION_DIAL, Uri.parse(String
							.format("tel:%s", Uri.encode(phoneNumber, null))));
					intent.setClassName("com.android.phone",
							"com.android.phone.EmergencyDialer");
				} else {
					intent = new Intent(Intent.ACTION_CALL, Uri.parse(String
							.format("tel:%s", Uri.encode(phoneNumber))));
				}
			}

			if (slotId != -1) {
				intent.putExtra(EXTRA_SLOT_ID, slotId);
			}

			context.startActivity(intent);

		} catch (Exception e) {
			Log.d(TAG, "call Error=" + e);
			return false;
		}

		return true;
	}

	@Override
	public boolean sendSms(Context context, String content, String dest, PendingIntent sentIntent, PendingIntent deliveryIntent, int simId) {
		TelephonyManager teleMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
			int phoneType = teleMgr.getPhoneType();
			if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
				return false;
			}

			SmsManager sm = SmsManager.getDefault();
			ArrayList<String> parts = sm.divideMessage(content);
			if (parts == null || parts.isEmpty()) {
				return false;
			}
			
			// A simId other than -1 is sent only through MiuiSmsManager, with one PendingIntent
			// per part. Its result is returned directly.
			if (simId != -1) {
				return sendMultipartTextMessageOnHm2A(context, dest, null, parts, simId, SmsUtil._wrapPendingIntentArrayList(sentIntent, parts.size()),
						SmsUtil._wrapPendingIntentArrayList(deliveryIntent, parts.size()));
			}
			
			// GSM phones try the standard SmsManager before reflection; other radio types try
			// reflection first.
			if (TelephonyManager.PHONE_TYPE_GSM == phoneType) {
				if (SmsUtil._trySendSmsByStd(context, sm, parts, dest, phoneType, sentIntent, deliveryIntent)) {
					return true;
				}
			}

			if (SmsUtil._trySendSmsByReflect(context, parts, dest, phoneType, sentIntent, deliveryIntent)) {
				return true;
			}

			if (TelephonyManager.PHONE_TYPE_GSM != phoneType) {
				if (SmsUtil._trySendSmsByStd(context, sm, parts, dest, phoneType, sentIntent, deliveryIntent)) {
					return true;
				}
			}
			
			// All strategies failed, so the caller's intents are cancelled.
			if (null != sentIntent) {
				sentIntent.cancel();
			}
			if (null != deliveryIntent) {
				deliveryIntent.cancel();
			}
			
			return false;
	}
	
	private boolean sendMultipartTextMessageOnHm2A(Context context, String dest, String scAddr, ArrayList<String> texts, int simId,
			ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
		// A true result only means the reflective invocation did not throw.
		try {
			Class<?> managerClass = Class
					.forName("miui.msim.telephony.MiuiSmsManager");
			Method getDefaultMethod = managerClass.getMethod(
					"getInstance", Context.class);
			Object sm = getDefaultMethod.invoke(null, context);
			
			Class<?> im = Class.forName("miui.msim.telephony.IMiuiSmsManager");
			getDefaultMethod = im.getMethod("sendMultipartTextMessage",
					String.class, String.class, ArrayList.class, int.class,
					ArrayList.class, ArrayList.class);
			getDefaultMethod.invoke(sm, dest, scAddr, texts, simId, sentIntents,
					deliveryIntents);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	@Override
	public boolean handleSpecialCharSequence(Context context, String input, EditText editText) {
		return V7SpecialCharSequenceMgr.handleChars(context, input, editText);
	}
	
	public IAsr createAsr(Context context) {
		return new IflytekAsr(context);
	}

	@Override
	public String getCallSimIdFieldName() {
		// All three key getters return null, consistent with isMSim returning false.
		return null;
	}

	@Override
	public String getSmsSimIdFieldName() {
		return null;
	}

	@Override
	public String getSimIDKey() {
		return null;
	}

	@Override
	public boolean isMSim() {
		return false;
	}
}
