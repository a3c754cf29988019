/*
 * Implements the device layer on android.sim.SimManager, a per-phone TelephonyManager reached by
 * reflection, and per-slot SmsManager instances from SimCardApi. Card count and presence come from
 * the active Sim list, and readiness from the SIM state of the phone's TelephonyManager. Calls
 * carry a "subscription" extra added by transformIntentForMultiCall; SMS picks a slot's SmsManager
 * and then runs the same standard and reflective fallback chain as the other managers.
 */
package com.syvaria.common.oem;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.sim.Sim;
import android.sim.SimManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.EditText;

import com.syvaria.common.foundation.NetworkMonitor;
import com.syvaria.common.foundation.asr.IAsr;
import com.syvaria.common.foundation.asr.LingXiAsr;
import com.syvaria.contact.biz.util.SimCardApi;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Device layer for SYVARIA and DESAY builds, using android.sim.SimManager directly. Phone id and
 * sim id are the same number here.
 */
public class SyvariaOemManager implements IOemManager {
	private static final String TAG = "SyvariaOemManager";

	@Override
	public boolean isMSim() {
		return true;
	}

	@Override
	public Uri getIccUri(Context context, int phoneId) {
		String str = String.format("content://%s/adn", phoneId == -1 ? "icc" : "icc" + phoneId);
		return Uri.parse(str);
	}
	

	@Override
	public String getSimIDKey() {
		// Key and column names use the phone id, because phone id and sim id coincide in this
		// manager.
		return "phone_id";
	}

	@Override
	public String getSmsSimIdFieldName() {
		return "phone_id";
	}

	@Override
	public String getCallSimIdFieldName() {
		return "phoneid";
	}

	@Override
	public int getInsertedSimCount(Context context) {
		return getInnerPhoneCount(context);
		
	}

	@Override
	public int getSimIdByPhoneId(Context context, int phoneId) {
		return phoneId;
	}


	@Override
	public int getPhoneIdBySimId(Context context, int simId) {
		return simId;
	}

	@Override
	public boolean isPhoneExist(Context context, int phoneId) {
		// Stays false when the active list is null, holds no match, or SimManager throws.
		boolean isPhoneExist = false;
    	SimManager manager = null;
		try {
			manager = SimManager.get(context);
        	Sim[] sims = manager.getActiveSims();
        	if (sims != null) {
        		for (int i = 0; i < sims.length; i++) {
        			// Matches on each Sim's own phone id, not its index in the array.
        			if(sims[i].getPhoneId() == phoneId) {
        				isPhoneExist = true;
        				break;
        			}
        		}
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isPhoneExist;
	}

	@Override
	public boolean isSimReady(Context context, int phoneId) {
		// Stays true if reflection fails, so an unreachable state check reports the SIM as ready.
		boolean isReady = true;
		
		do {
			Class<?> teleClass = TelephonyManager.class;
			try {
		        // Gets the static per-phone TelephonyManager, then reads its SIM state; only
		        // SIM_STATE_READY counts as ready.
		        Method getDefaultMethod = teleClass.getMethod("getDefault", new Class[] {int.class});
		        Object telephonyManager = getDefaultMethod.invoke(null, phoneId);
		        Method getStateMethod = teleClass.getMethod("getSimState");
		        Integer state = (Integer) getStateMethod.invoke(telephonyManager);
		        isReady = state == TelephonyManager.SIM_STATE_READY;
			} catch (Exception e) {
				isReady = true;
			}
		} while(false);
		
		return isReady;
	}
	
	private static int getInnerPhoneCount(Context ctx) {
		// Starts at 1 and is replaced by the active count on success, with 0 for a null array;
		// since Error is also caught, a missing android.sim class yields 1.
		int phoneCount = 1;
		try {
			SimManager simManager = SimManager.get(ctx);
			Sim[] sims = simManager.getActiveSims();
			phoneCount = sims == null ? 0 : sims.length;
		} catch (Exception e) {
		} catch (Error e1) {
		}
		
		return phoneCount;
	}

	@Override
	public boolean call(Context context, String num, int phoneId) {
		try {
			Log.d(TAG, "sysMakeCallTo phoneNumber="+num);
			boolean isEmergency = PhoneUtil.isEmergencyCall(num);
			Intent i  = null;
			if(isEmergency) {
				if(Oem.ENABLE_EMERGENCY_CALL) {
					i = new Intent("android.intent.action.CALL_EMERGENCY", Uri.parse(new StringBuilder(
							"tel:").append(Uri.encode(num)).toString()));
					// The slot extra is added only for a direct call action and a non-negative
					// phone id; the emergency dialer branch gets none.
					if(isMSim() && phoneId >=0) {
						i = transformIntentForMultiCall(i, phoneId);
					}
				} else {
					i = new Intent(Intent.ACTION_DIAL, Uri.parse(new StringBuilder(
							"tel:").append(Uri.encode(num)).toString()));
					i.setClassName("com.android.phone", "com.android.phone.EmergencyDialer");
				}
			} else {
				i = new Intent(Intent.ACTION_CALL, Uri.parse(new StringBuilder(
						"tel:").append(Uri.encode(num)).toString()));
				if(isMSim() && phoneId >=0) {
					i = transformIntentForMultiCall(i, phoneId);
				}
			}
			
			context.startActivity(i);
			return true;
		} catch (Exception e) {
			Log.d(TAG, "sysMakeCallTo Error="+e);
			
			return false;
		}
		
	}
	
	@Override
	public boolean sendSms(Context context, String content, String smsTo, PendingIntent sentPI,
			PendingIntent deliveryPI, int phoneId) {
		boolean ret = false;

		do {
			TelephonyManager phone = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int phoneType = phone.getPhoneType();

			if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
				ret = false;
				break;
			}
			
			SmsManager smsMgr = null;
			// A non-negative phone id selects that slot's SmsManager; -1 uses the default one, and
			// divideMessage and the standard send both use the chosen manager.
			if(isMSim() && phoneId >= 0) {
				smsMgr = SimCardApi.getSmsManager(phoneId);
			} else {
				smsMgr = SmsManager.getDefault();
			}
			
			ArrayList<String> list =smsMgr.divideMessage(content);
			if(list == null || list.isEmpty()) {
				ret = false;
				break;
			}

			// GSM tries the standard send first, other types the reflective one first; if all
			// attempts fail, both PendingIntents are cancelled.
			do {
				if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
					ret = SmsUtil._trySendSmsByStd(context, smsMgr, list, smsTo, phoneType, sentPI,
							deliveryPI);
					if (ret) {
						break;
					}
				}
				
				ret = SmsUtil._trySendSmsByReflect(context, list, smsTo, phoneType, sentPI, deliveryPI);
				if(ret) {
					break;
				} else {
					if(phoneType != TelephonyManager.PHONE_TYPE_GSM) {
						ret = SmsUtil._trySendSmsByStd(context, smsMgr, list, smsTo, phoneType, sentPI,
								deliveryPI);
						if(ret) {
							break;
						} else {
							if (sentPI != null) {
								sentPI.cancel();
							}
							if(deliveryPI != null) {
								deliveryPI.cancel();
							}
						}
					} else {
						if (sentPI != null) {
							sentPI.cancel();
						}
						if(deliveryPI != null) {
							deliveryPI.cancel();
						}
					}
				}
			} while(false);
			
		} while (false);

		return ret;
	}

	public Intent transformIntentForMultiCall(Intent intent, int phoneId) {
		// The check is repeated so that direct callers passing a negative id get the intent back
		// unchanged.
		if (!isMSim() || phoneId < 0) {
			return intent;
		}

		intent.putExtra("subscription", phoneId);
		return intent;
   }
	
	@Override
	public boolean handleSpecialCharSequence(Context context, String str,
			EditText editText) {
		return SyvariaSpecialCharSequenceMgr.handleChars(context, str, editText);
	}

	@Override
	public IAsr createAsr(Context context) {
		IAsr asr = null;
		// Any network type other than NONE selects cloud recognition; with no network the local
		// mode is used, both for the "sms" domain.
		if (NetworkMonitor.getInstance().getNetType() != NetworkMonitor.NetType.NONE) {
			asr = new LingXiAsr(context, "cloud", "sms");
		} else {
			asr = new LingXiAsr(context, "local", "sms");
		}
		
		return asr;
	}
}
