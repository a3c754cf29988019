/*
 * Maps SIM slots (phone ids) to sim ids and back through a vendor SIM manager reached by
 * reflection, and uses those ids to build SIM contact URIs, count cards, place calls and send SMS
 * on a chosen slot. Slot presence comes from a reflected isSimInsert on the telephony binder, and
 * getIccUri and getInsertedSimCount both scan slots with it. When a reflective lookup throws, id
 * mapping returns its input unchanged and presence reports false. An SMS with a slot goes through
 * a reflected vendor multipart send; without a slot it runs the SmsUtil standard and reflective
 * sending chain.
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

import com.android.internal.telephony.ITelephony;
import com.syvaria.common.foundation.asr.IAsr;
import com.syvaria.common.foundation.asr.IflytekAsr;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class HM3OemManager implements IOemManager {
	private static final String TAG = "HM3OemManager";
	
	/**
	 * Upper bound for the slot scans in getIccUri and getInsertedSimCount, so only slots 0 and 1
	 * are probed.
	 */
	private static final int MAX_SIM_COUNT = 2;

	@Override
	public boolean isMSim() {
		return true;
	}

	@Override
	public Uri getIccUri(Context context, int phoneId) {
		int simId = -1;
		// A phoneId of -1 asks for no particular card, so the first slot that reports a SIM is
		// mapped to its sim id. Any other phoneId is mapped to its own sim id. With no SIM
		// inserted, simId stays -1 and the plain adn path is used.
		if (phoneId == -1) {
			// use the first inserted card
			for (int i = 0; i < MAX_SIM_COUNT; i++) {
				if (isSimInsert(context, i)) {
					simId = getSimIdByPhoneId(context, i);
					break;
				}
			}
		} else {
			simId = getSimIdByPhoneId(context, phoneId);
		}
		
		String str = String.format("content://icc/%s", simId < 0 ? "adn" : "adn" + simId);
		return Uri.parse(str);
	}
	

	@Override
	public String getSimIDKey() {
		// These key and column names differ per manager ("simId", "sim_id", "simid" here), so
		// callers must ask the current manager instead of hard-coding them.
		return "simId";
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
		// Counts each slot for which isSimInsert is true; with no cards, or when every probe
		// throws, the result is 0.
		for (int i = 0; i < MAX_SIM_COUNT; i++) {
			if (isSimInsert(context, i)) {
				count++;
			}
		}
		return count;
	}

	@Override
	public int getSimIdByPhoneId(Context context, int phoneId) {
		// Starts as the input so that any reflective failure returns the identity mapping, e.g.
		// slot 1 maps to sim id 1 when the vendor class is absent.
		int simId = phoneId;
		try {
			 Class<?> managerClazz = Class.forName("miui.msim.telephony.MiuiSimManager");
			 Method getInstanceMethod = managerClazz.getMethod("getInstance", new Class[] {Context.class});
			 // getInstance is static, hence the null receiver.
			 Object manager = getInstanceMethod.invoke(null, context);
			  
			 Class<?> imiuiManagerClazz = Class.forName("miui.msim.telephony.IMiuiSimManager");
			 Method m = imiuiManagerClazz.getMethod("getSimIdBySlotId", new Class[] {int.class});
			 // The boxed result is turned to text and parsed, so any numeric return type works; a
			 // null result throws, is caught, and leaves the identity value.
			 simId = Integer.valueOf(m.invoke(manager, phoneId).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return simId;
	}

	@Override
	public int getPhoneIdBySimId(Context context, int simId) {
		// Inverse of getSimIdByPhoneId, with the same identity fallback on any exception.
		int phoneId = simId;
		try {
			 Class<?> managerClazz = Class.forName("miui.msim.telephony.MiuiSimManager");
			 Method getInstanceMethod = managerClazz.getMethod("getInstance", new Class[] {Context.class});
			 Object manager = getInstanceMethod.invoke(null, context);
			  
			 Class<?> imiuiManagerClazz = Class.forName("miui.msim.telephony.IMiuiSimManager");
			 Method m = imiuiManagerClazz.getMethod("getSlotIdBySimId", new Class[] {int.class});
			 phoneId = Integer.valueOf(m.invoke(manager, simId).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return phoneId;
	}

	@Override
	public boolean isPhoneExist(Context context, int phoneId) {
		// A phone counts as existing exactly when a card is reported in that slot.
		return isSimInsert(context, phoneId);
	}
	
	private boolean isSimInsert(Context context, int phoneId) {
		// Any exception in the lookup or the reflective call leaves this false, so a missing
		// method reads as an empty slot.
		boolean isSimInsert = false;
		try {
		    ITelephony telephony = PhoneUtil.getITelephony(context);
		    // The method is looked up on the runtime class of the telephony object, not on the
		    // ITelephony interface.
		    Method isSimInsertMethod = telephony.getClass().getMethod("isSimInsert", new Class[] {int.class});
		    isSimInsert = (Boolean) isSimInsertMethod.invoke(telephony, phoneId);
		} catch (Exception e) {
		}

		return isSimInsert;
	}
	
	@Override
	public boolean isSimReady(Context context, int phoneId) {
		// Starts true, so if the vendor utility class or method cannot be reached, the slot is
		// reported ready.
		boolean isSimReady = true;
		do {
			try {
				Class<?> clazz = Class.forName("miui.msim.util.SimCardUtils");
		        Method getMethod = clazz.getMethod("isSimStateReady", new Class[] {int.class});
		        isSimReady = (Boolean) getMethod.invoke(null, phoneId);
			} catch (Exception e) {
			}
		} while(false);
		
		return isSimReady;
	}

	@Override
	public boolean call(Context context, String phoneNumber, int phoneId) {
		try {
			Log.d(TAG, "call phoneNumber="+phoneNumber);
			Intent callIntent = null;
			// Emergency numbers either use the direct emergency call action when the Oem flag
			// allows it, or open the emergency dialer with the number filled in.
			if (PhoneUtil.isEmergencyCall(phoneNumber)) {
				if(Oem.ENABLE_EMERGENCY_CALL) {
					callIntent = new Intent("android.intent.action.CALL_EMERGENCY", Uri.parse(new StringBuilder(
							"tel:").append(Uri.encode(phoneNumber)).toString()));
				} else {
					callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(new StringBuilder(
							"tel:").append(Uri.encode(phoneNumber, null)).toString()));
					callIntent.setClassName("com.android.phone", "com.android.phone.EmergencyDialer");
				}
			} else {
				callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(new StringBuilder(
						"tel:").append(Uri.encode(phoneNumber)).toString()));
			}
			
			// -1 means no preferred slot; otherwise the slot extra tells the phone app which card
			// to dial from.
			if (phoneId != -1) {
				callIntent.putExtra("com.android.phone.extra.slot", phoneId);
			}
			// Any failure to start the activity is caught below and reported as false.
			context.startActivity(callIntent);
			return true;
		} catch (Exception e) {
			Log.d(TAG, "call Error="+e);
			
			return false;
		}
		
	}
	
	private static final String EXTRA_SLOT_ID = "com.android.phone.extra.slot";
	
	@Override
	public boolean sendSms(Context context, String content, String smsTo, PendingIntent sentPI,
			PendingIntent deliveryPI, int phoneId) {
		boolean ret = false;

		do {
			TelephonyManager phone = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			int phoneType = phone.getPhoneType();

			// A device with no radio returns false before the message is split.
			if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
				ret = false;
				break;
			}
			
			
			SmsManager smsMgr = SmsManager.getDefault();
			
			// Splits the text into parts that each fit one SMS; a null or empty list aborts with
			// false.
			ArrayList<String> list =smsMgr.divideMessage(content);
			if(list == null || list.isEmpty()) {
				ret = false;
				break;
			}

			// With a slot given, only the vendor send is tried; its result is returned with no
			// further fallback.
			if(phoneId != -1) {
				ret = sendMultipartTextMessageOnHm(
						context,
						smsTo,
						null,
						list,
						phoneId,
						SmsUtil._wrapPendingIntentArrayList(sentPI, list.size()),
						SmsUtil._wrapPendingIntentArrayList(deliveryPI, list.size()));
				
				if(ret) {
					break;
				}
			} else {
				// Order depends on phone type: GSM tries the standard send, then the reflective
				// one; other types try reflective first, then standard. If every attempt fails,
				// both PendingIntents are cancelled.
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
			}
			
			
		} while (false);

		return ret;
	}
	
	/**
	 * Returns true when the reflective invocation completes without throwing, which is all it
	 * checks; it does not confirm the message was sent.
	 */
	private boolean sendMultipartTextMessageOnHm(Context context, String destinationAddress, String scAddress, 
			ArrayList<String> parts, int simSlot, ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents) {
		
		boolean ret = false;
		do {
			 try {
				 Class<?> managerClazz = Class.forName("miui.msim.telephony.MiuiSmsManager");
				 Method getInstanceMethod = managerClazz.getMethod("getInstance", new Class[] {Context.class});
				 Object manager = getInstanceMethod.invoke(null, context);
				  
				 Class<?> imiuiManagerClazz = Class.forName("miui.msim.telephony.IMiuiSmsManager");
				 Method method = imiuiManagerClazz.getMethod("sendMultipartTextMessage", 
						 new Class[] {String.class, String.class, ArrayList.class, int.class, ArrayList.class, ArrayList.class});
				 // The service-centre address is null when called from sendSms.
				 method.invoke(manager, destinationAddress ,scAddress, parts, simSlot, sentIntents, deliveryIntents);
				 ret = true;
			 } catch (Exception e) {
				 e.printStackTrace();
				 break;
			 }
		} while (false);
		
		return ret;
	}

	@Override
	public boolean handleSpecialCharSequence(Context context, String str,
			EditText editText) {
		return HM2SpecialCharSequenceMgr.handleChars(context, str, editText);
	}

	@Override
	public IAsr createAsr(Context context) {
		// Always returns the same IAsr implementation, whatever the network state.
		return new IflytekAsr(context);
	}

}
