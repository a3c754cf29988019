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

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Dual-SIM platform manager. SIM detection uses the phone service's isSimInsert, per-SIM SMS uses
 * GeminiSmsManager, and SIM id mapping uses MIUI classes, all through reflection.
 */
public class HM2OemManager implements IPlatformManager {
    private static final String TAG = "HM2OemManager";
    private static final int MAX_SIM_COUNT = 2;
    /**
     * Call extra key. It differs from the key returned by getSimIDKey.
     */
    private static final String EXTRA_SLOT_ID = "com.android.phone.extra.slot";


    @Override
    public Uri getIccUri(final Context context, int phoneId) {
        // -1 selects the first slot with a card. If none is found, phoneId stays -1.
        if (phoneId == -1) {
            for (int i = 0; i < MAX_SIM_COUNT; i++) {
                if (isSimInsert(context, i)) {
                    phoneId = i;
                    break;
                }
            }
        }
        String suffixName = phoneId >= 0 ? "adn" + (phoneId + 1) : "adn";

        return Uri.parse(String.format("content://icc/%s", suffixName));
    }

    @Override
    public int getInsertedSimCount(Context context) {
        int count = 0;
        for (int i = 0; i < MAX_SIM_COUNT; i++) {
            if (isSimInsert(context, i)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getSimIdByPhoneId(Context context, int phoneId) {
        // On any reflection or parsing failure the slot index is returned as the SIM id.
        try {
            Class<?> managerClazz = Class.forName("miui.msim.telephony.MiuiSimManager");
            Method getMethod = managerClazz.getMethod("getInstance", new Class[] {
                    Context.class
            });
            // getInstance is static, so the receiver is null.
            Object telephony = getMethod.invoke(null, new Object[] {
                    context
            });

            Class<?> itelephonyClazz = Class.forName("miui.msim.telephony.IMiuiSimManager");
            Method getSimIdMethod = itelephonyClazz.getMethod("getSimIdBySlotId", new Class[] {
                    int.class
            });
            Object simId = getSimIdMethod.invoke(telephony, new Object[] {
                    phoneId
            });

            return Integer.valueOf(simId.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            return phoneId;
        }
    }

    @Override
    public int getPhoneIdBySimId(Context context, int simId) {
        // Inverse mapping. On failure the SIM id is returned unchanged as the slot.
        try {
            Class<?> managerClazz = Class.forName("miui.msim.telephony.MiuiSimManager");
            Method getMethod = managerClazz.getMethod("getInstance", new Class[] {
                    Context.class
            });
            Object telephony = getMethod.invoke(null, new Object[] {
                    context
            });

            Class<?> itelephonyClazz = Class.forName("miui.msim.telephony.IMiuiSimManager");
            Method getPhoneIdMethod = itelephonyClazz.getMethod("getSlotIdBySimId", new Class[] {
                    int.class
            });
            Object phoneId = getPhoneIdMethod.invoke(telephony, new Object[] {
                    simId
            });

            return Integer.valueOf(phoneId.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            return simId;
        }
    }

    @Override
    public boolean isPhoneExist(Context context, int phoneId) {
        return isSimInsert(context, phoneId);
    }

    /**
     * Calls the hidden isSimInsert(int) on the phone service object. A null service or a missing
     * method throws, and the exception reads as "not inserted".
     */
    private boolean isSimInsert(Context context, int slotId) {
        try {
            ITelephony iTelephony = PhoneUtil.getITelephony(context);
            Class<?> iTelephonyClazz = iTelephony.getClass();
            Method getMethod = iTelephonyClazz.getMethod("isSimInsert", new Class[] {
                int.class
            });
            Object isInsert = getMethod.invoke(iTelephony, new Object[] {
                slotId
            });
            return (Boolean) isInsert;
        } catch (Exception ex) {
            return false;
        }
    }

    private static boolean isSimStateReady(Context context, int slotId) {
        try {
            Class<?> clazz = Class.forName("miui.msim.util.SimCardUtils");
            Method method = clazz.getMethod("isSimStateReady", new Class[] {
                    int.class
                });
            return (Boolean) method.invoke(null, slotId);
        } catch (Exception ex) {
            // A failure here reads as "ready", the opposite default from isSimInsert.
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
            // In emergency-call mode every number uses CALL_PRIVILEGED. Otherwise, emergency
            // numbers only open the emergency dialer and other numbers are called directly.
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
            return sendMultipartTextMessageOnHm(context, destinationAddress, null, parts, simId,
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
     * Static reflective call with simId as the SIM argument. True only means the call returned
     * without throwing.
     */
    private boolean sendMultipartTextMessageOnHm(Context context, String destinationAddress, String scAddress,
            ArrayList<String> parts, int simId, ArrayList<PendingIntent> sentIntentList,
            ArrayList<PendingIntent> deliveryIntentList) {
        try {
            Class.forName("android.telephony.gemini.GeminiSmsManager")
                    .getMethod(
                            "sendMultipartTextMessageGemini",
                            new Class[]{
                                    String.class, String.class, ArrayList.class, int.class,
                                    ArrayList.class, ArrayList.class
                            }).invoke(null,
                            new Object[]{
                                    destinationAddress, scAddress, parts, simId,
                                    sentIntentList, deliveryIntentList
                            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean handleSpecialCharSequence(Context context,
            String inputSequence, EditText editText) {
        return HM2SpecialCharSequenceMgr.handleChars(context, inputSequence, editText);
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
        // This key differs from EXTRA_SLOT_ID, which call() uses.
        return "simId";
    }

    @Override
    public String getSmsSimIdFieldName() {
        return "sim_id";
    }
}
