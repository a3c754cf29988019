/*
 * Implements the platform telephony operations for a device treated as single-SIM. Multi-SIM is
 * always reported absent, one SIM is always counted, and only phone ids of 0 or below count as
 * existing. Special dial strings go to V7SpecialCharSequenceMgr. SIM readiness, calling and SMS
 * sending follow the same steps as GeneralOemManager: per-phone TelephonyManager and SmsManager
 * come from hidden getDefault(int) factories reached by reflection. SMS sending tries SmsUtil's
 * standard sender, then its reflective one, and cancels the pending intents when both fail.
 */
package com.syvaria.common.platform;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.EditText;

import com.syvaria.common.platform.miui.V7SpecialCharSequenceMgr;
import com.syvaria.common.foundation.asr.IAsr;
import com.syvaria.common.foundation.asr.IflytekAsr;
import com.syvaria.home.BuildInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class J1OemManager implements IPlatformManager {
    /**
     * Same string as GeneralOemManager's tag, so log lines from both classes share one tag.
     */
    private final static String TAG = "GeneralOemManager";
    /**
     * Used only when call probes isPhoneExist.
     */
    private Context mContext;

    public J1OemManager(Context context) {
        mContext = context;
    }

    public Uri getIccUri(Context context, int simId) {
        return Uri.parse("content://icc/adn");
    }

    /**
     * Every platform type reaches the same V7SpecialCharSequenceMgr.handleChars call, and its
     * result is returned unchanged.
     */
    public boolean handleSpecialCharSequence(Context context, String command, EditText editText) {
        // J2S and J1 platforms both use the generic handler.
        if (Plaforms.getCurPlatformType() == PlatformType.J2S) {
            return V7SpecialCharSequenceMgr.handleChars(context, command, editText);
        }
        return V7SpecialCharSequenceMgr.handleChars(context, command, editText);
    }

    /**
     * Phone and SIM ids are identical here, since both mapping methods return their argument.
     */
    public int getSimIdByPhoneId(Context context, int phoneId) {
        return phoneId;
    }

    public int getPhoneIdBySimId(Context context, int simId) {
        return simId;
    }

    /**
     * Fixed at one without probing, however many SIMs are inserted.
     */
    public int getInsertedSimCount(Context context) {
        return 1;
    }

    public boolean isMSim() {
        return false;
    }

    public boolean isPhoneExist(Context context, int phoneId) {
        // Accepts 0, the unspecified id -1 and any other negative id, and rejects 1 and above; for
        // example, isPhoneExist(ctx, 1) is false.
        return phoneId <= 0;
    }

    /**
     * An explicit id uses the per-phone SIM state obtained by reflection. -1 reads the default
     * TelephonyManager, where an exception yields false.
     */
    public boolean isSimReady(Context context, int phoneId) {

        if (phoneId != -1) {
            return checkSimReady(phoneId);
        }

        try {
            TelephonyManager systemManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            int simStatus = systemManager.getSimState();
            Log.d(TAG, "simStatus=" + simStatus);
            if (simStatus == TelephonyManager.SIM_STATE_READY) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * isMSim is always false here, so a phoneId of -1 is never resolved to a slot and the intent
     * goes out without a phone_id extra. An id of 0 or above is added as given. Any exception is
     * logged and returns false.
     */
    public boolean call(Context context, String phoneNumber, int phoneId) {
        try {
            Log.d(TAG, "sysMakeCallTo phoneNumber=" + phoneNumber);

            Intent intent;

            // With ENABLE_EMERGENCY_CALL set, all numbers use ACTION_CALL_PRIVILEGED. Otherwise
            // emergency numbers go to the system emergency dialer and all others use ACTION_CALL.
            if (BuildInfo.ENABLE_EMERGENCY_CALL) {
                intent = new Intent(Intent.ACTION_CALL_PRIVILEGED, Uri.parse(String.format(
                        "tel:%s", Uri.encode(phoneNumber))));
            } else {
                
                if (PhoneUtil.isEmergencyCall(phoneNumber)) {
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:%s",
                            Uri.encode(phoneNumber, null))));
                    intent.setClassName("com.android.phone", "com.android.phone.EmergencyDialer");
                }else {
                    intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s",
                            Uri.encode(phoneNumber))));
                }
            }

            intent.putExtra("NOT_NEED_SIMCARD_SELECTION", true);
            
            
            int curPhoneId = phoneId;

            // No phone given: use the first existing one on multi-SIM devices
            if (phoneId == -1) {
                if (isMSim()) {
                    for (int i = 0; i < 2; i++) {
                        if (isPhoneExist(mContext, i)) {
                            curPhoneId = i;
                            break;
                        }
                    }
                }
            }

            if (curPhoneId >= 0) {
                intent.putExtra("phone_id", curPhoneId);
            }

            context.startActivity(intent);
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "sysMakeCallTo Error=" + ex);
        }
        return false;
    }

    /**
     * Returns false with the pending intents untouched when there is no radio or the text yields
     * no parts. The intents are cancelled only after both SmsUtil senders fail.
     */
    public boolean sendSms(Context context, String sendNubText, String sendText,
            PendingIntent pendingIntentSent, PendingIntent pendingIntentDelivered, int phoneId) {
        int phoneType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getPhoneType();

        if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
            return false;
        }

        // Falls back to SmsManager.getDefault() when the per-phone factory can't be reached, and
        // phoneId then has no effect.
        SmsManager smsMan = getDefaultSmsManager(phoneId);

        ArrayList<String> arrayListMessageText = smsMan.divideMessage(sendText);

        if (arrayListMessageText == null || arrayListMessageText.isEmpty()) {
            return false;
        }

        // Try Std :
        if (SmsUtil._trySendSmsByStd(context, smsMan, arrayListMessageText, sendNubText, phoneType,
                pendingIntentSent, pendingIntentDelivered)) {
            return true;
        }

        // Try SendMultipartTextMessage
        if (SmsUtil._trySendSmsByReflect(context, arrayListMessageText, sendNubText, phoneType,
                pendingIntentSent, pendingIntentDelivered)) {
            return true;
        }

        // Both senders failed, so the supplied pending intents are cancelled and can no longer
        // fire.
        if (null != pendingIntentSent) {
            pendingIntentSent.cancel();
        }

        if (null != pendingIntentDelivered) {
            pendingIntentDelivered.cancel();
        }

        return false;
    }

    /**
     * This getter and the next two return null, so no SIM-id key or field name is supplied for
     * this platform.
     */
    public String getSimIDKey() {
        return null;
    }

    public String getSmsSimIdFieldName() {
        return null;
    }

    public String getCallSimIdFieldName() {
        return null;
    }

    /**
     * A new IflytekAsr is created on each call.
     */
    public IAsr createAsr(Context context) {
        return new IflytekAsr(context);
    }

    // ------------------------------------------------------------------------------------------

    private SmsManager getDefaultSmsManager(int phoneId) {

        SmsManager manger = checkSpSmsManager(phoneId);
        if (null != manger) {
            return manger;
        }

        return SmsManager.getDefault();
    }

    // ------------------------------------------------------------------------------------------------

    // Reflection control

    private boolean checkSimReady(int phoneId) {
        return checkSimReadyTelephonyFlag(phoneId);
    }

    /**
     * Uses the hidden static TelephonyManager.getDefault(int) to read one phone's SIM state; only
     * SIM_STATE_READY gives true.
     */
    private boolean checkSimReadyTelephonyFlag(int phoneId) {
        try {
            Method getDefault = TelephonyManager.class.getMethod("getDefault", int.class);
            Object telephonyManager = getDefault.invoke(null, phoneId);
            Method getSimState = TelephonyManager.class.getMethod("getSimState");
            int simStatus = (Integer) getSimState.invoke(telephonyManager);
            if (simStatus == TelephonyManager.SIM_STATE_READY) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {

        }

        // Reached when reflection fails, so an explicit phone id then counts as ready.
        return true;
    }

    /**
     * Returns the per-phone manager from the hidden SmsManager.getDefault(int), or null on any
     * failure so getDefaultSmsManager uses the default manager.
     */
    private SmsManager checkSpSmsManager(int phoneId) {
        try {
            Method getDefault = SmsManager.class.getMethod("getDefault", int.class);

            SmsManager smsMan = (SmsManager) getDefault.invoke(null, phoneId);

            return smsMan;
        } catch (Exception e) {
        }

        return null;
    }

}
