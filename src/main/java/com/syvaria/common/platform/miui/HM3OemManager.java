/*
 * Implements IPlatformManager for a two-slot phone by calling hidden telephony classes through
 * reflection. Slot presence comes from ITelephony.isSimInsert, slot/sim id mapping and readiness
 * come from miui.msim classes, and per-slot SMS goes through MiuiSmsManager. getIccUri and
 * getInsertedSimCount both probe slots 0 and 1 through isSimInsert. Reflection failures are caught
 * and turned into fallback values (false, the input id unchanged, or ready) instead of exceptions.
 * sendSms splits the text once, then either sends on the requested slot or walks a chain of
 * SmsUtil strategies, cancelling the caller's PendingIntents when all of them fail.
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

import com.android.internal.telephony.ITelephony;
import com.syvaria.common.foundation.asr.IAsr;
import com.syvaria.common.foundation.asr.IflytekAsr;
import com.syvaria.common.platform.IPlatformManager;
import com.syvaria.common.platform.PhoneUtil;
import com.syvaria.common.platform.SmsUtil;
import com.syvaria.home.BuildInfo;
import com.syvaria.library.log.JLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class HM3OemManager implements IPlatformManager {
	private static final String TAG = "HM3OemManager";
	
	private static final JLogger logger = JLogger.getLogger(TAG);
	
	/**
	 * Upper bound for slot probing, so the loops check only slots 0 and 1.
	 */
	private static final int MAX_SIM_COUNT =2;
	
	/**
	 * Intent extra key that call uses to pick the slot. The other managers use "subscription" and
	 * "slot_id" for the same purpose.
	 */
	private static final String EXTRA_SLOT_ID = "com.android.phone.extra.slot";

	/***********************************************************************
	 * Icc 相关
	 **********************************************************************/

	public Uri getIccUri(Context context, int pid) {

		// A pid of -1 means no slot was chosen, so the first inserted slot is used. If neither
		// slot reports a card, pid stays -1 and the un-numbered "adn" path is built.
		if (pid == -1) {
			for (int i = 0; i < MAX_SIM_COUNT; i++) {
				if (isSimInsert(context, i)) {
					pid = i;
					break;
				}
			}
		}

		logger.debug("getIccUri pid=" + pid);

		String adn;
		if (pid >= 0) {
			adn = "adn" + (pid + 1);
		} else {
			adn = "adn";
		}

		return Uri.parse(String.format("content://icc/%s", adn));
	}

	public int getInsertedSimCount(Context context) {
		int count = 0;
		for (int i = 0; i < MAX_SIM_COUNT; i++) {
			if (isSimInsert(context, i)) {
				++count;
			}
		}
		return count;
	}
	
	public int getSimIdByPhoneId(Context context, int phoneId) {
		// Gets the MiuiSimManager instance from its static getInstance(Context), then calls
		// getSimIdBySlotId through the IMiuiSimManager interface and parses the result's string
		// form. Any failure, such as a missing class, a null result or a non-numeric value,
		// returns phoneId unchanged, so the mapping falls back to identity.
		try {
			Class<?> simManagerClass = Class
					.forName("miui.msim.telephony.MiuiSimManager");
			Method isSimStateReadyMethod = simManagerClass.getMethod(
					"getInstance", Context.class);
			Object ms = isSimStateReadyMethod.invoke(null, context);
			Class<?> im = Class
					.forName("miui.msim.telephony.IMiuiSimManager");

			isSimStateReadyMethod = im.getMethod("getSimIdBySlotId",
					int.class);
			Object result = isSimStateReadyMethod.invoke(ms, phoneId);
			return Integer.valueOf(result.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return phoneId;
		}
	}
	
	public int getPhoneIdBySimId(Context context, int simId) {
		// Inverse of getSimIdByPhoneId, using the same lookup path with getSlotIdBySimId. On
		// failure it returns simId itself.
		try {
			Class<?> simManagerClass = Class
					.forName("miui.msim.telephony.MiuiSimManager");
			Method isSimStateReadyMethod = simManagerClass.getMethod(
					"getInstance", Context.class);
			Object ms = isSimStateReadyMethod.invoke(null, context);
			Class<?> im = Class
					.forName("miui.msim.telephony.IMiuiSimManager");

			isSimStateReadyMethod = im.getMethod("getSlotIdBySimId",
					int.class);
			Object result = isSimStateReadyMethod.invoke(ms, simId);
			return Integer.valueOf(result.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return simId;
		}
	}
	

	/**
	 * Looks up the hidden isSimInsert(int) on the ITelephony object's runtime class. Any
	 * exception, including a null binder, reads as "not inserted", which makes getInsertedSimCount
	 * return 0 and leaves getIccUri at -1.
	 */
	private boolean isSimInsert(Context context, int simId) {
		try {
			ITelephony iTel = PhoneUtil.getITelephony(context);
			Method isSimInsertMethod = iTel.getClass().getMethod("isSimInsert",
					int.class);
			return (Boolean) isSimInsertMethod.invoke(iTel, simId);
		} catch (Exception e) {
			return false;
		}
	}

	public boolean isPhoneExist(Context context, int phoneId) {
		return isSimInsert(context, phoneId);
	}

	/**
	 * 判断指卡是否准备ok
	 * @param context
	 * @param simId
	 * @return
	 */
	public boolean isSimReady(Context context, int simId) {
		// Starts as true, so if SimCardUtils or its method cannot be reached, the slot is treated
		// as ready.
		boolean isReady = true;
		try {
			Class<?> clazz = Class.forName("miui.msim.util.SimCardUtils");
			Method m = clazz.getMethod("isSimStateReady", int.class);
			isReady = (Boolean) m.invoke(null, simId);
		} catch (Exception e) {}
		
		return isReady;
	}

	/***********************************************************************
	 * Call 相关
	 **********************************************************************/

	public boolean call(Context context, String phoneNumber,
			int slotId) {
		Intent intent = null;
		try {
			Log.d(TAG, "call phoneNumber=" + phoneNumber);
			// When the build flag is set, every number goes out as ACTION_CALL_PRIVILEGED.
			// Otherwise, emergency numbers open the phone app's EmergencyDialer with ACTION_DIAL
			// instead of placing a direct ACTION_CALL.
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
			// A slotId of -1 leaves the extra off, so the target activity picks the slot itself.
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

	/***********************************************************************
	 * Sms 相关
	 **********************************************************************/

	public boolean sendSms(Context context, String content,
			String destAddr, PendingIntent sentIntent,
			PendingIntent deliveryIntent, int slotId) {

		TelephonyManager teleMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType = teleMgr.getPhoneType();

		if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
			return false;
		}

		SmsManager sm = SmsManager.getDefault();
		// divideMessage splits the text into parts that each fit one SMS. An empty list means
		// there is nothing to send.
		ArrayList<String> parts = sm.divideMessage(content);
		if (null == parts || parts.isEmpty()) {
			return false;
		}

		// An explicit slot goes only through MiuiSmsManager, and its result is returned without
		// trying the other strategies. Each single PendingIntent is expanded to one entry per
		// part, so a three-part message gets three-element lists.
		if (slotId != -1) {
			return sendMultipartTextMessageOnHm(context, destAddr, null,
					parts, slotId, SmsUtil._wrapPendingIntentArrayList(sentIntent, parts.size()),
					SmsUtil._wrapPendingIntentArrayList(deliveryIntent, parts.size()));
		}

		// Order depends on radio type: GSM phones try the standard SmsManager first and then
		// reflection, while other types try reflection first. Each strategy runs at most once.
		if (TelephonyManager.PHONE_TYPE_GSM == phoneType) {
			if (SmsUtil._trySendSmsByStd(context, sm, parts, destAddr, phoneType, sentIntent, deliveryIntent)) {
				return true;
			}
		}

		if (SmsUtil._trySendSmsByReflect(context, parts, destAddr, phoneType, sentIntent, deliveryIntent)) {
			return true;
		}

		if (TelephonyManager.PHONE_TYPE_GSM != phoneType) {
			if (SmsUtil._trySendSmsByStd(context, sm, parts, destAddr, phoneType, sentIntent, deliveryIntent)) {
				return true;
			}
		}

		// Every route failed, so both intents are cancelled and can no longer be sent.
		if (null != sentIntent) {
			sentIntent.cancel();
		}

		if (null != deliveryIntent) {
			deliveryIntent.cancel();
		}

		return false;
	}

	/**
	 * Uses the same getInstance-then-interface lookup as getSimIdByPhoneId, but on MiuiSmsManager.
	 * A true result only means the call returned without an exception, not that the message was
	 * sent.
	 */
	private boolean sendMultipartTextMessageOnHm(Context context, String dest,
			String scAddr, ArrayList<String> texts, int simId,
			ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents) {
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

	public boolean handleSpecialCharSequence(Context context, String input,
			EditText editText) {
		return HM2SpecialCharSequenceMgr.handleChars(context, input, editText);
	}
	
	public IAsr createAsr(Context context) {
		return new IflytekAsr(context);
	}


	@Override
	public String getCallSimIdFieldName() {
		// The call and SMS keys differ in spelling: "simid" here, "sim_id" for SMS, and "simId"
		// from getSimIDKey.
		return "simid";
	}

	@Override
	public String getSmsSimIdFieldName() {
		return "sim_id";
	}

	@Override
	public String getSimIDKey() {
		return "simId";
	}

	@Override
	public boolean isMSim() {
		return true;
	}
}
