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

/**
 * Dual-SIM platform manager for MIUI devices. Every MIUI telephony class is reached through
 * reflection, so nothing here links against it at compile time. Each lookup falls back to a fixed
 * value when reflection fails.
 */
public class HM2AOemManager implements IPlatformManager {
	private static final String TAG = "HM2AOemManager";
	private static final JLogger logger = JLogger.getLogger(TAG);

    private static final int MAX_SIM_COUNT = 2;
    /**
     * Intent extra key that carries the SIM id on outgoing calls. getSimIDKey returns this same
     * key.
     */
    private static final String EXTRA_SLOT_ID = "subscription";

    @Override
    public Uri getIccUri(final Context context, int phoneId) {
        // Stays -1 unless a slot is picked automatically, and is only used in the log line.
        int simId = -1;
        // -1 means "any SIM": the lowest slot that reports an inserted card is used. If no card is
        // found, phoneId stays -1.
        if (phoneId == -1) {
            for (int i = 0; i < MAX_SIM_COUNT; i++) {
                if (isSimInsert(i)) {
                    phoneId = i;
                    simId = getSimIdByPhoneId(context, i);
                    break;
                }
            }
        }
        String suffixName = phoneId > 0 ? "adn" + (phoneId + 1) : "adn";
        logger.debug("getIccUri pid=" + phoneId + " simId=" + simId);
        return Uri.parse(String.format("content://icc/%s", suffixName));
    }

    @Override
    public int getInsertedSimCount(Context context) {
        // Checks slots 0 to MAX_SIM_COUNT-1. A slot whose check throws counts as empty.
        int count = 0;
        for (int i = 0; i < MAX_SIM_COUNT; i++) {
            if (isSimInsert(i)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getSimIdByPhoneId(Context context, int phoneId) {
        // Maps a slot index to the MIUI SIM id. On any reflection or parsing failure the slot
        // index itself is returned, so callers always get an int.
        try {
            Class<?> managerClazz = Class.forName("miui.msim.telephony.MiuiSimManager");
            Method getMethod = managerClazz.getMethod("getInstance", new Class[]{
                    Context.class
            });
            // getInstance is static, so the receiver argument is ignored.
            Object telephony = getMethod.invoke(managerClazz, new Object[]{
                    context
            });

            Class<?> itelephonyClazz = Class.forName("miui.msim.telephony.IMiuiSimManager");
            Method getSimIdMethod = itelephonyClazz.getMethod("getSimIdBySlotId", new Class[]{
                    int.class
            });
            Object simId = getSimIdMethod.invoke(telephony, new Object[]{
                    phoneId
            });

            // The result is parsed from its string form, so any boxed integer type works.
            int simIdValue = Integer.valueOf(simId.toString());
            return simIdValue;
        } catch (Exception ex) {
            ex.printStackTrace();
            return phoneId;
        }
    }

    @Override
    public int getPhoneIdBySimId(Context context, int simId) {
        // Inverse of getSimIdByPhoneId. On failure the SIM id is returned unchanged as the slot.
        try {
            Class<?> managerClazz = Class.forName("miui.msim.telephony.MiuiSimManager");
            Method getMethod = managerClazz.getMethod("getInstance", new Class[]{
                    Context.class
            });
            Object telephony = getMethod.invoke(managerClazz, new Object[]{
                    context
            });

            Class<?> itelephonyClazz = Class.forName("miui.msim.telephony.IMiuiSimManager");
            Method getPhoneIdMethod = itelephonyClazz.getMethod("getSlotIdBySimId", new Class[]{
                    int.class
            });
            Object phoneId = getPhoneIdMethod.invoke(telephony, new Object[]{
                    simId
            });

            int phoneIdValue = Integer.valueOf(phoneId.toString());
            return phoneIdValue;
        } catch (Exception ex) {
            ex.printStackTrace();
            return simId;
        }
    }

    @Override
    public boolean isPhoneExist(Context context, int phoneId) {
        return isSimInsert(phoneId);
    }

    /**
     * Any failure here, including a missing class, reads as "not inserted".
     */
    private static boolean isSimInsert(int slotId) {
        try {
            Class<?> clazz = Class.forName("miui.msim.util.SimCardUtils");
            Method method = clazz.getMethod("isSimInserted", new Class[]{
                    int.class
            });
            return (Boolean) method.invoke(null, slotId);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Unlike isSimInsert, a failure here reads as "ready".
     */
    private static boolean isSimStateReady(Context context, int slotId) {
        try {
            Class<?> clazz = Class.forName("miui.msim.util.SimCardUtils");
            Method method = clazz.getMethod("isSimStateReady", new Class[]{
                    int.class
                });
            return (Boolean) method.invoke(null, slotId);
        } catch (Exception ex) {
            return true;
        }
    }

    @Override
    public boolean isSimReady(Context context, int slotId) {
        return isSimStateReady(context, slotId);
    }

    @Override
    public boolean call(Context context, String phoneNumber, int simId) {
        try {
            Log.d(TAG, "call phoneNumber=" + phoneNumber);
            Intent intent = null;
            // In emergency-call mode every number goes out as CALL_PRIVILEGED. Otherwise,
            // emergency numbers only open the system emergency dialer prefilled, and all other
            // numbers are called directly.
            if (BuildInfo.ENABLE_EMERGENCY_CALL) {
                intent = new Intent("android.intent.action.CALL_PRIVILEGED",
                        Uri.parse(String.format("tel:%s", Uri.encode(phoneNumber))));
            } else {
                if (PhoneUtil.isEmergencyCall(phoneNumber)) {
                    intent = new Intent("android.intent.action.DIAL", Uri.parse(String.format("tel:%s", Uri.encode(phoneNumber, null))));
                    intent.setClassName("com.android.phone", "com.android.phone.EmergencyDialer");
                } else {
                    intent = new Intent("android.intent.action.CALL",
                            Uri.parse(String.format("tel:%s", Uri.encode(phoneNumber))));
                }
            }
            // -1 leaves the SIM choice to the system.
            if (simId != -1) {
                intent.putExtra(EXTRA_SLOT_ID, simId);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.d(TAG, "call Error=" + e);
        }
        // Reached when building or starting the intent throws, for example when no activity
        // handles it.
        return false;
    }

    @Override
    public boolean sendSms(final Context context, String message, String destinationAddress,
            PendingIntent sentIntent, PendingIntent deliveryIntent, int simId) {
        // Returns false without sending when there is no radio or the message splits into no
        // parts.
        boolean ret = false;
        final TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        final int phoneType = tm.getPhoneType();
        if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
            return ret;
        }

        SmsManager sm = SmsManager.getDefault();
        ArrayList<String> parts = sm.divideMessage(message);
        if (parts == null || parts.isEmpty()) {
            return ret;
        }

        // Both lists hold one pending intent per part, sized to parts.size().
        if (simId != -1) {
            return sendMultipartTextMessageOnHm2A(context, destinationAddress, null, parts, simId,
                    SmsUtil._wrapPendingIntentArrayList(sentIntent, parts.size()),
                    SmsUtil._wrapPendingIntentArrayList(deliveryIntent, parts.size()));
        } else {
            // GSM tries the standard API first. Other radio types try reflection first and the
            // standard API last.
            if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
                if (SmsUtil._trySendSmsByStd(context, sm, parts, destinationAddress, phoneType, sentIntent,
                        deliveryIntent)) {
                    return true;
                }
            }

            if (SmsUtil._trySendSmsByReflect(context, parts, destinationAddress, phoneType, sentIntent,
                    deliveryIntent)) {
                return true;
            }

            if (phoneType != TelephonyManager.PHONE_TYPE_GSM) {
                if (SmsUtil._trySendSmsByStd(context, sm, parts, destinationAddress, phoneType, sentIntent,
                        deliveryIntent)) {
                    return true;
                }
            }

            // Every path failed, so the caller's intents are cancelled and can no longer be sent.
            if (sentIntent != null) {
                sentIntent.cancel();
            }
            if (deliveryIntent != null) {
                deliveryIntent.cancel();
            }
        }
        return ret;

    }
	
	/**
	 * Returns true as soon as the reflective call returns without throwing, not when the message
	 * is sent or delivered.
	 */
	private boolean sendMultipartTextMessageOnHm2A(Context context, String destinationAddress,
			String scAddress, ArrayList<String> parts, int simId,
			ArrayList<PendingIntent> sentIntentList,
			ArrayList<PendingIntent> deliveryIntentList) {
		try {
            Class<?> managerClazz = Class.forName("miui.msim.telephony.MiuiSmsManager");
            Method getMethod = managerClazz.getMethod("getInstance", new Class[]{
                    Context.class
            });
            Object smsManager = getMethod.invoke(managerClazz, new Object[]{
                    context
            });

            Class<?> managerSmsManagerClazz =
                    Class.forName("miui.msim.telephony.IMiuiSmsManager");

            Method sendSmsMethod = managerSmsManagerClazz.getMethod("sendMultipartTextMessage",
                    new Class[]{
                            String.class, String.class, ArrayList.class, int.class,
                            ArrayList.class, ArrayList.class
                    });
            sendSmsMethod.invoke(smsManager, destinationAddress, scAddress, parts, simId,
                    sentIntentList, deliveryIntentList);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
		return false;
	}

	@Override
	public boolean handleSpecialCharSequence(Context context,
			String inputSequence, EditText editText) {
		return HM2ASpecialCharSequenceMgr.handleChars(context, inputSequence, editText);
	}

	@Override
	public IAsr createAsr(Context context) {
		return new IflytekAsr(context);
	}
	
	@Override
	public boolean isMSim() {
		return true;
	}

	@Override
	public String getCallSimIdFieldName() {
		return "simid";
	}

	@Override
	public String getSimIDKey() {
        return EXTRA_SLOT_ID;
	}

	@Override
	public String getSmsSimIdFieldName() {
		return "sim_id";
	}
}
