/*
 * Implements the dual-SIM telephony hooks of IOemManager by reaching MIUI multi-SIM classes
 * through reflection, scanning two slots. Slot and SIM id lookups first get the MiuiSimManager
 * singleton and then call a method looked up on IMiuiSimManager; if any reflective step throws,
 * they return their input unchanged. Insertion checks go through SimCardUtils and report a slot as
 * empty on failure, and getIccUri, getInsertedSimCount and isPhoneExist all depend on them. Calls
 * are placed with a tel: intent that carries the slot in the "subscription" extra. SMS sending
 * uses the MIUI multipart sender when a slot is given and otherwise falls back to SmsUtil's
 * standard and reflective senders.
 */
package com.syvaria.common.oem;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.EditText;

import com.syvaria.common.foundation.asr.IAsr;
import com.syvaria.common.foundation.asr.MiuiAsr;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class HM2AOemManager implements IOemManager {
	private static final String TAG = "HM2AOemManager";
	/**
	 * Intent extra key for the slot in call, also returned as the SIM id key by getSimIDKey.
	 */
	private static final String EXTRA_SLOT_ID = "subscription";
	/**
	 * Bound for every slot scan, so slot indices 0 and 1 are checked.
	 */
	private static final int MAX_SIM_COUNT = 2;

	@Override
	public boolean isMSim() {
		return true;
	}

	@Override
	public Uri getIccUri(Context context, int phoneId) {
		// Staying at -1 means no SIM id was found, which selects the plain adn path below.
		int simId = -1;
		// A phoneId of -1 means no slot was chosen, so the first inserted slot is used; with only
		// slot 1 inserted, slot 1's SIM id is taken, and with none inserted simId stays -1.
		if (phoneId == -1) {
			for (int i = 0; i < MAX_SIM_COUNT; i++) {
				if (!isSimInsert(i)) {
					continue;
				}
				simId = getSimIdByPhoneId(context, i);
				break;
			}
		} else {
			simId = getSimIdByPhoneId(context, phoneId);
		}

		String uriString = String.format("content://icc/%s",
				simId < 0 ? "adn" : "adn" + simId);

		return Uri.parse(uriString);
	}

	@Override
	public String getSimIDKey() {
		return EXTRA_SLOT_ID;
	}

	@Override
	public String getSmsSimIdFieldName() {
		return "sim_id";
	}

	@Override
	public String getCallSimIdFieldName() {
		return "simid";
	}

	@Override
	public int getInsertedSimCount(Context context) {
		int count = 0;
		// The result ranges from 0 to 2, and a failed reflective check counts that slot as empty.
		for (int i = 0; i < MAX_SIM_COUNT; i++) {
			if (!isSimInsert(i)) {
				continue;
			}
			count++;
		}
		return count;
	}

	@Override
	public int getSimIdByPhoneId(Context context, int phoneId) {
		try {
			// miui.msim.telephony.MiuiSimManager
			// getInstance (Context)
			String className = "miui.msim.telephony.MiuiSimManager";
			// Any failure in this chain, such as a missing class or method or a null result, is
			// caught and leaves phoneId as the return value.
			Class<?> simManagerClass = Class.forName(className);
			Method methodGetInstance = simManagerClass.getMethod("getInstance",
					Context.class);

			Object simManagerInstance = methodGetInstance.invoke(null, context);

			// miui.msim.telephony.IMiuiSimManager
			// int getSimIdBySlotId(int slot)
			String iClassName = "miui.msim.telephony.IMiuiSimManager";
			Class<?> iSimManagerClass = Class.forName(iClassName);
			Method methodGetSimId = iSimManagerClass.getMethod(
					"getSimIdBySlotId", int.class);
			Object objSimId = methodGetSimId.invoke(simManagerInstance,
					phoneId);

			// Parsing the result's string form accepts an Integer or any object whose text is a
			// decimal number.
			phoneId = Integer.valueOf(objSimId.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return phoneId;
	}

	@Override
	public int getPhoneIdBySimId(Context context, int simId) {
		try {
			// miui.msim.telephony.MiuiSimManager
			// getInstance (Context)
			String className = "miui.msim.telephony.MiuiSimManager";
			Class<?> simManagerClass = Class.forName(className);
			Method methodGetInstance = simManagerClass.getMethod("getInstance",
					Context.class);

			Object simManagerInstance = methodGetInstance.invoke(null, context);

			// miui.msim.telephony.IMiuiSimManager
			// int getSlotIdBySimId(int simId)
			String iClassName = "miui.msim.telephony.IMiuiSimManager";
			Class<?> iSimManagerClass = Class.forName(iClassName);
			Method methodGetSimId = iSimManagerClass.getMethod(
					"getSlotIdBySimId", int.class);
			Object objSimId = methodGetSimId
					.invoke(simManagerInstance, simId);

			// On success simId is replaced by the slot index, and on any exception the SIM id
			// passed in is returned unchanged, as if it were a slot.
			simId = Integer.valueOf(objSimId.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return simId;
	}

	@Override
	public boolean isPhoneExist(Context context, int phoneId) {
		return isSimInsert(phoneId);
	}

	/**
	 * Returns false when the MIUI class or method is unavailable or the result is null, so on such
	 * builds every slot reads as empty.
	 */
	private static boolean isSimInsert(int phoneId) {
		boolean isInsert = false;
		try {
			// miui.msim.util.SimCardUtils
			// boolean isSimInserted(int slotId)
			String className = "miui.msim.util.SimCardUtils";
			Class<?> simCardUtilsClass = Class.forName(className);

			Method isSimInserted = simCardUtilsClass.getMethod("isSimInserted",
					int.class);
			Object retValue = isSimInserted.invoke(null, phoneId);

			isInsert = (Boolean) retValue;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isInsert;
	}

	@Override
	public boolean isSimReady(Context context, int phoneId) {
		// Defaults to true, so a failed lookup reports the SIM as ready, the opposite of
		// isSimInsert's fallback.
		boolean bReady = true;
		try {
			// miui.msim.util.SimCardUtils
			// public static boolean isSimStateReady(int slot)
			String className = "miui.msim.util.SimCardUtils";
			Class<?> simCardUtilsClass = Class.forName(className);

			Method isSimStateReady = simCardUtilsClass.getMethod(
					"isSimStateReady", int.class);

			Object retValue = isSimStateReady.invoke(null, phoneId);
			bReady = (Boolean) retValue;
		} catch (Exception ex) {
			// ignore
		}
		return bReady;
	}

	@Override
	public boolean call(Context context, String phoneNumber, int phoneId) {
		try {
			Log.d(TAG, "call phoneNumber=" + phoneNumber);
			Intent intent;
			boolean isEmergency = PhoneUtil.isEmergencyCall(phoneNumber);
			if (isEmergency) {
				// Oem.ENABLE_EMERGENCY_CALL chooses between calling directly with the emergency
				// action and only opening the system emergency dialer prefilled with the number.
				if (Oem.ENABLE_EMERGENCY_CALL) {
					intent = new Intent("android.intent.action.CALL_EMERGENCY",
							Uri.parse(String.format("tel:%s",
									Uri.encode(phoneNumber))));
				} else {
					intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse(String.format("tel:%s",
									Uri.encode(phoneNumber, null))));
					intent.setClassName("com.android.phone",
							"com.android.phone.EmergencyDialer");
				}
			} else {
				intent = new Intent(Intent.ACTION_CALL,
						Uri.parse(String.format("tel:%s",
								Uri.encode(phoneNumber))));
			}

			// The slot extra is added only when a slot is given, and -1 sends the intent without
			// it.
			if (phoneId != -1) {
				intent.putExtra(EXTRA_SLOT_ID, phoneId);
			}
			// Any exception from here, such as a missing activity or a denied call permission, is
			// logged and turned into false.
			context.startActivity(intent);

			return true;
		} catch (Exception ex) {
			Log.d(TAG, "call Error=" + ex);
			try {
				return false;
			} catch (Exception ex2) {
				Log.d(TAG, "call Error=" + ex);
				return false;
			}
		}
	}

	@Override
	public boolean sendSms(Context context, String body, String to,
			PendingIntent pendingIntentSent, PendingIntent pendingIntentDelivery,
			int phoneId) {
		TelephonyManager telephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// With no radio the method returns false at once, before the pending intents can be
		// cancelled at the end.
		int phoneType = telephonyMgr.getPhoneType();
		if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
			return false;
		}

		SmsManager smsMgr = SmsManager.getDefault();
		// divideMessage splits the body into parts that each fit one SMS, and a null or empty
		// result also stops here with false.
		ArrayList<String> splitBodyList = smsMgr.divideMessage(body);
		if (splitBodyList == null || splitBodyList.isEmpty()) {
			return false;
		}

		// With a slot given, only the MIUI sender is tried, and its result is returned directly,
		// without the fallbacks below or cancelling the pending intents.
		if (phoneId != -1) {
			return sendMultipartTextMessageOnHm2A(
					context,
					to,
					null,
					splitBodyList,
					phoneId,
					SmsUtil._wrapPendingIntentArrayList(pendingIntentSent,
							splitBodyList.size()),
					SmsUtil._wrapPendingIntentArrayList(pendingIntentDelivery,
							splitBodyList.size()));
		}

		// The fallback order depends on the radio type: GSM tries the standard sender and then
		// reflection, while other types try reflection and then the standard sender.
		if (phoneType == TelephonyManager.PHONE_TYPE_GSM &&
				SmsUtil._trySendSmsByStd(context, smsMgr, splitBodyList, to,
						phoneType, pendingIntentSent, pendingIntentDelivery)) {
			return true;
		}
		
		if (SmsUtil._trySendSmsByReflect(context, splitBodyList, to,
				phoneType, pendingIntentSent, pendingIntentDelivery)) {
			return true;
		}
		
		if (phoneType != TelephonyManager.PHONE_TYPE_GSM &&
				SmsUtil._trySendSmsByStd(context, smsMgr, splitBodyList, to,
						phoneType, pendingIntentSent, pendingIntentDelivery)) {
			return true;
		}
		
		// Reached only when every attempt has failed, and cancelling the caller's intents keeps
		// them from firing for a message that was never sent.
		if (null != pendingIntentSent) {
			pendingIntentSent.cancel();
		}
		
		if (null != pendingIntentDelivery) {
			pendingIntentDelivery.cancel();
		}
		
		return false;
	}

	private boolean sendMultipartTextMessageOnHm2A(Context context,
			String destinationAddress, String scAddress,
			ArrayList<String> parts, int slotId,
			ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents) {
		try {
			// miui.msim.telephony.MiuiSmsManager
			// static MiuiSmsManager getInstance (Context context)
			String className = "miui.msim.telephony.MiuiSmsManager";
			// Uses the same two steps as the SIM lookups: a static getInstance on the concrete
			// class, then the send method looked up on its interface.
			Class<?> simManagerClass = Class.forName(className);
			Method methodGetInstance = simManagerClass.getMethod("getInstance",
					Context.class);
			Object simManagerInstance = methodGetInstance.invoke(null, context);

			// miui.msim.telephony.IMiuiSmsManager
			// void sendMultipartTextMessage (String destinationAddress,
			// String scAddress, ArrayList parts, int slotId,
			// ArrayList sentIntents, ArrayList deliveryIntents)
			String iClassName = "miui.msim.telephony.IMiuiSmsManager";
			Class<?> iSimManagerClass = Class.forName(iClassName);
			Method methodSendSms = iSimManagerClass
					.getMethod("sendMultipartTextMessage",
							new Class[] { String.class, String.class,
									ArrayList.class, int.class,
									ArrayList.class, ArrayList.class });

			// sendSms passes scAddress as null, and true here only means the invoke did not throw.
			methodSendSms.invoke(simManagerInstance, destinationAddress,
					scAddress, parts, slotId, sentIntents, deliveryIntents);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean handleSpecialCharSequence(Context context,
			String inputStr, EditText destInput) {
		return HM2SpecialCharSequenceMgr.handleChars(context, inputStr,
				destInput);
	}

	@Override
	public IAsr createAsr(Context context) {
		// Each call builds a new MiuiAsr bound to the given context.
		return new MiuiAsr(context);
	}

}
