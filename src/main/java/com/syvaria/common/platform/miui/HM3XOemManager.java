/*
 * Implements IPlatformManager for a two-slot phone through hidden per-slot overloads:
 * TelephonyManager.getDefault(int) for presence and readiness, and SmsManager.getDefault(int) for
 * sending. SimInfoManager maps between slot and sim ids. getIccUri selects the slot with a slot_id
 * query parameter instead of a numbered path. sendSms has no separate MiuiSmsManager route: simId
 * only chooses the SmsManager instance before the shared SmsUtil fallback chain runs. Failures
 * fall back to the default SmsManager, identity id mapping, "not inserted", or ready.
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

public class HM3XOemManager implements IPlatformManager {

	private static final String TAG = "HM3XOemManager";
	
	private static final int MAX_SIM_COUNT = 2;
	
	/**
	 * Used as the call extra key and returned by getSimIDKey.
	 */
	private static final String EXTRA_SLOT_ID = "slot_id";
	
	private static final JLogger logger = JLogger.getLogger(TAG);

	@Override
	public Uri getIccUri(Context context, int pid) {
		
		int simId = -1;
		// A pid of -1 picks the first slot with a card, and simId is looked up only for the log
		// line. If neither slot has a card, pid stays -1 and the query becomes slot_id=-1.
		if (pid == -1) {
			for (int i = 0; i < MAX_SIM_COUNT; i++) {
				if (isSimInsert(i)) {
					pid = i;
					simId = getSimIdByPhoneId(context, i);
					break;
				}
			}
		}

		logger.debug("getIccUri pid=" + pid + " simId=" + simId);

		String adn;
		if (pid >= 0) {
			adn = "adn";
		} else {
			adn = "adn";
		}

		return Uri.parse(String.format("content://icc/%s", adn)).buildUpon().appendQueryParameter("slot_id", String.valueOf(pid)).build();
	}

	@Override
	public int getInsertedSimCount(Context context) {
		int count = 0;
		for (int i = 0; i < MAX_SIM_COUNT; i++) {
			if (isSimInsert(i)) {
				++count;
			}
		}
		return count;
	}

	@Override
	public int getSimIdByPhoneId(Context context, int pid) {
		try {
			Class<?> c = Class.forName("miui.telephony.SimInfoManager");
			// Static getSimIdBySlotId(Context, long). The int pid is widened to long by the
			// reflective invoke. On failure, pid is returned as is.
			Method method = c.getMethod("getSimIdBySlotId", Context.class, long.class);
			return Integer.valueOf(method.invoke(null, context, pid).toString());
		} catch (Exception e) {
			e.printStackTrace();
			return pid;
		}
	}

	@Override
	public int getPhoneIdBySimId(Context context, int simId) {
		try {
			Class<?> c = Class.forName("miui.telephony.SimInfoManager");
			// getDeclaredMethod finds only methods declared on SimInfoManager itself, not
			// inherited ones. On failure, simId is returned unchanged.
			Method m = c.getDeclaredMethod("getSlotIdBySimInfoId", Context.class, long.class);
			return Integer.valueOf(m.invoke(null, context, simId).toString());
		} catch (Exception e) {
			e.printStackTrace();
			return simId;
		}
	}
	
	@Override
	public boolean isPhoneExist(Context context, int simId) {
		return isSimInsert(simId);
	}

	@Override
	public boolean isSimReady(Context context, int simId) {
		boolean isReady = true;
		try {
			
			// The hidden getDefault(int) returns the manager for one slot, and getSimState is then
			// read from that instance.
			Method method = TelephonyManager.class.getDeclaredMethod("getDefault", int.class);
			Object telephonyManager = method.invoke(null, simId);
			int state = (Integer)TelephonyManager.class.getDeclaredMethod("getSimState").invoke(telephonyManager);
			isReady = state == TelephonyManager.SIM_STATE_READY;
		} catch (Exception e) {}
		
		// 如果反射失败默认认为SIM卡有准备好, 否则SIM卡准备未成功之前将一直阻塞
		return isReady;
		
	}
	
	/**
	 * Static and needs no Context. Any reflection failure is logged and reported as not inserted,
	 * so getInsertedSimCount counts that slot as empty.
	 */
	private static boolean isSimInsert(int simId) {
		try {
			Method method = TelephonyManager.class.getDeclaredMethod("getDefault", int.class);
			Object telephonyManager = method.invoke(null, simId);
			return (Boolean) TelephonyManager.class.getDeclaredMethod("hasIccCard").invoke(telephonyManager);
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

			// The slot is passed under "slot_id", unlike the other managers' extra keys.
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

			// The per-slot manager is picked before splitting. The standard strategy sends through
			// it, but the reflective strategy does not receive it.
			SmsManager sm = getSmsManager(simId);
			ArrayList<String> parts = sm.divideMessage(content);
			if (parts == null || parts.isEmpty()) {
				return false;
			}
			
			// GSM phones try the standard path first; other radio types try reflection first.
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
			
			// Every strategy failed, so the caller's intents are cancelled.
			if (null != sentIntent) {
				sentIntent.cancel();
			}
			if (null != deliveryIntent) {
				deliveryIntent.cancel();
			}
			
			return false;
	}
	
	private SmsManager getSmsManager(int simId) {
		try {
			// Hidden per-slot overload. If it is missing or throws, the default SmsManager is used
			// instead.
			Method method = SmsManager.class.getDeclaredMethod("getDefault", int.class);
			return (SmsManager) method.invoke(null, simId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SmsManager.getDefault();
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
		// "simid" for call records and "sim_id" for SMS records, while getSimIDKey returns
		// "slot_id".
		return "simid";
	}
	
	@Override
	public String getSmsSimIdFieldName() {
		return "sim_id";
	}

	@Override
	public String getSimIDKey() {
		return EXTRA_SLOT_ID;
	}
	
	@Override
	public boolean isMSim() {
		return true;
	}
	
}
