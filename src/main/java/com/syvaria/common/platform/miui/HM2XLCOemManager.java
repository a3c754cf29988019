/*
 * Implements the platform-manager contract for a dual-SIM phone by calling hidden telephony APIs
 * through reflection, falling back to the caller's own value when a call fails. Slots 0 and 1 are
 * probed by isSimInsert, which feeds getIccUri, isPhoneExist and getInsertedSimCount. Calls and
 * SIM contact queries carry the slot under the "slot_id" key, which getSimIDKey also returns. SMS
 * goes through a per-SIM SmsManager and then through the SmsUtil send helpers, in an order that
 * depends on the phone type.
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

public class HM2XLCOemManager implements IPlatformManager {
	private static final JLogger logger = JLogger.getLogger("HM3XOemManager");

	private static final String TAG = "HM2XLCOemManager";

	private static final String EXTRA_SLOT_ID = "slot_id";

	private static final int MAX_SIM_COUNT = 2;

	@Override
	public Uri getIccUri(Context context, int phoneId) {
		// simId is looked up only for the debug log; the returned URI carries just the slot index.
		int simId = -1;
		if (phoneId == -1) {
			for (int i = 0; i < MAX_SIM_COUNT; i++) {
				if (isSimInsert(i)) {
					phoneId = i;
					simId = getSimIdByPhoneId(context, i);
					break;
				}
			}
		}
		logger.debug("getIccUri pid=" + phoneId + " simId=" + simId);
		return Uri.parse("content://icc/adn").buildUpon()
				.appendQueryParameter(EXTRA_SLOT_ID, String.valueOf(phoneId))
				.build();
	}

	@Override
	public int getSimIdByPhoneId(Context mContext, int phoneId) {
		// Starts as the input, so any reflection failure, including a missing class or a
		// non-numeric result, returns phoneId unchanged.
		int ret = phoneId;
		try {
			Class<?> SimInfoManager = Class
					.forName("miui.telephony.SimInfoManager");
			Class<?>[] paramTypes = { Context.class, long.class };
			Method getSimIdBySlotId = SimInfoManager.getMethod(
					"getSimIdBySlotId", paramTypes);
			// The int is boxed as an Integer, and reflection widens it to the declared long
			// parameter.
			Object[] params = { mContext, Integer.valueOf(phoneId) };
			Object mObject = getSimIdBySlotId.invoke(null, params);
			Integer id = Integer.valueOf(mObject.toString());
			ret = id;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public int getPhoneIdBySimId(Context context, int simId) {
		int ret = simId;
		try {
			Class<?> SimInfoManager = Class
					.forName("miui.telephony.SimInfoManager");
			// getDeclaredMethod finds only methods declared on that class itself; if the lookup or
			// the invoke throws, the catch returns simId unchanged.
			Method getSimSlotId = SimInfoManager.getDeclaredMethod(
					"getSlotIdBySimInfoId", new Class[] { Context.class,
							long.class });
			Object[] params = new Object[] { context, simId };

			Object mObject = getSimSlotId.invoke(null, params);
			Integer id = Integer.valueOf(mObject.toString());
			ret = id.intValue();
		} catch (Exception e) {
			e.printStackTrace();
			ret = simId;
		}
		return ret;
	}

	@Override
	public boolean isPhoneExist(Context context, int phoneId) {
		return isSimInsert(phoneId);
	}

	@Override
	public int getInsertedSimCount(Context context) {
		int c = 0;
		for (int i = 0; i < MAX_SIM_COUNT; i++) {
			if (isSimInsert(i)) {
				c++;
			}
		}
		return c;
	}

	/**
	 * Asks the per-slot TelephonyManager from getDefault(int) whether it has a card; any
	 * reflection failure gives false, so an unsupported platform looks like an empty slot.
	 */
	private static boolean isSimInsert(int simId) {
		boolean bResult = false;
		try {
			Class<?> telephonyManagerClass = TelephonyManager.class;
			Object tp = null;
			Method getDefault = telephonyManagerClass.getDeclaredMethod(
					"getDefault", new Class[] { Integer.TYPE });
			Object[] params = new Object[] { simId };
			tp = getDefault.invoke(null, params);
			Method hasIccCard = telephonyManagerClass.getDeclaredMethod("hasIccCard",
					new Class[] {});
			bResult = ((Boolean) hasIccCard.invoke(tp))
					.booleanValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bResult;
	}

	@Override
	public boolean isSimReady(Context context, int phoneId) {
		// Defaults to true, so a reflection failure reports the SIM as ready; otherwise only
		// SIM_STATE_READY gives true.
		boolean bResult = true;
		try {
			Class<?> telephonyManagerClass = TelephonyManager.class;
			Object tp = null;
			Method getDefault = telephonyManagerClass.getDeclaredMethod(
					"getDefault", new Class[] { Integer.TYPE });
			Object[] params = new Object[] { phoneId };
			tp = getDefault.invoke(null, params);
			Method getSimState = telephonyManagerClass.getDeclaredMethod(
					"getSimState", new Class[] {});
			int state = ((Integer) getSimState.invoke(tp))
					.intValue();
			bResult = state == TelephonyManager.SIM_STATE_READY;
		} catch (Exception e) {
			
		}
		return bResult;
	}

	@Override
	public boolean call(Context context, String phoneNumber, int slotId) {
		try {
			Log.d(TAG, "call phoneNumber=" + phoneNumber);
			final Intent intent;
			// With the build flag set, every number goes through CALL_PRIVILEGED. Without it,
			// emergency numbers only open the emergency dialer, and all other numbers use
			// ACTION_CALL.
			if (BuildInfo.ENABLE_EMERGENCY_CALL) {
				intent = new Intent("android.intent.action.CALL_PRIVILEGED",
						Uri.parse(String.format("tel:%s",
								Uri.encode(phoneNumber))));
			} else if (PhoneUtil.isEmergencyCall(phoneNumber)) {
				intent = new Intent(Intent.ACTION_DIAL, Uri.parse(String
						.format("tel:%s", Uri.encode(phoneNumber, null))));
				intent.setClassName("com.android.phone",
						"com.android.phone.EmergencyDialer");
			} else {
				intent = new Intent(Intent.ACTION_CALL, Uri.parse(String
						.format("tel:%s", Uri.encode(phoneNumber))));
			}
			// -1 means no slot preference, so no extra is added and the platform chooses the SIM.
			if (slotId != -1) {
				intent.putExtra(EXTRA_SLOT_ID, slotId);
			}
			context.startActivity(intent);
			return true;
		} catch (Exception ex) {
			Log.d(TAG, "call Error=" + ex);
		}
		return false;
	}

	@Override
	public boolean sendSms(Context context, String text,
			String destinationAddress, PendingIntent sentIntent,
			PendingIntent deliveryIntent, int simid) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType = telephonyManager.getPhoneType();
		// Without a phone radio nothing can be sent, so this returns before any PendingIntent is
		// touched.
		if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
			return false;
		}
		SmsManager sm = getSmsManager(simid);
		ArrayList<String> texts = sm.divideMessage(text);
		if (null == texts || texts.isEmpty()) {
			return false;
		}
		// GSM tries the standard API first, other phone types try reflection first
		boolean bFirstWithStd = phoneType == TelephonyManager.PHONE_TYPE_GSM;
		// The block runs once; each send path is tried at most once, and the first success returns
		// true.
		do {
			if (bFirstWithStd && SmsUtil._trySendSmsByStd(context, sm, texts, destinationAddress, phoneType, sentIntent, deliveryIntent)) {
				return true;
			}
			if (SmsUtil._trySendSmsByReflect(context, texts, destinationAddress, phoneType, sentIntent, deliveryIntent)) {
				return true;
			}
			if (!bFirstWithStd && SmsUtil._trySendSmsByStd(context, sm, texts, destinationAddress, phoneType, sentIntent, deliveryIntent)) {
				return true;
			}
		} while (false);
		// Every path failed, so the caller's sent and delivery intents are cancelled and will not
		// fire.
		if (null != sentIntent)
			sentIntent.cancel();
		if (null != deliveryIntent) {
			deliveryIntent.cancel();
		}
		return false;
	}

	/**
	 * Uses the hidden getDefault(int) to get the SmsManager bound to simid, falling back to the
	 * default SmsManager when that call is not available.
	 */
	private SmsManager getSmsManager(int simid) {
		SmsManager sm = null;
		try {
			Method getDefault = SmsManager.class.getDeclaredMethod(
					"getDefault", new Class[] { Integer.TYPE });
			Object[] params = new Object[] { Integer.valueOf(simid) };
			sm = (SmsManager) getDefault.invoke(null, params);
		} catch (Exception e) {
			e.printStackTrace();
			sm = SmsManager.getDefault();
		}
		return sm;
	}

	@Override
	public IAsr createAsr(Context ctx) {
		return new IflytekAsr(ctx);
	}

	@Override
	public boolean isMSim() {
		return true;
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
	public boolean handleSpecialCharSequence(Context context, String input,
			EditText text) {
		return V7SpecialCharSequenceMgr.handleChars(context, input, text);
	}

	@Override
	public String getSimIDKey() {
		return EXTRA_SLOT_ID;
	}

}
