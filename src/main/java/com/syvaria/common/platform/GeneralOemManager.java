/*
 * Implements the platform telephony operations for a generic device. It probes vendor multi-SIM
 * support through reflection and falls back to single-SIM behaviour when those hidden APIs are
 * absent. Multi-SIM status is probed once and cached, SIM presence comes from a SimManager class
 * loaded by name, and per-phone SIM state and SMS managers come from hidden getDefault(int)
 * factories. call builds a tel: intent and, on multi-SIM devices with no phone given, picks the
 * first phone with an active SIM. sendSms splits the text, then tries SmsUtil's standard sender
 * and then its reflective one, cancelling the supplied pending intents if both fail.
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

import com.syvaria.common.foundation.asr.IAsr;
import com.syvaria.common.foundation.asr.IflytekAsr;
import com.syvaria.home.BuildInfo;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class GeneralOemManager implements IPlatformManager {

    private final static String TAG = "GeneralOemManager";
    /**
     * Used by isMSim, getInsertedSimCount, isPhoneExist and call, which ignore the Context
     * argument of the public methods; isSimReady and sendSms use their Context argument instead.
     */
    private Context mContext;
    /**
     * Cache for isMSim: null means not yet probed. Once set, it is never recomputed, so a false
     * from a failed probe stays for this instance's lifetime.
     */
    private Boolean mIsMsim = null;

    public GeneralOemManager(Context context) {
        mContext = context;
    }

    public boolean isMSim() {
        if (mIsMsim != null) {
            return mIsMsim;
        }

        mIsMsim = checkIsMsim();
        return mIsMsim;
    }

    public Uri getIccUri(Context context, int slotId) {
        return Uri.parse("content://icc/adn");
    }

    /**
     * This getter and the other two SIM-id name getters all return null, so this platform supplies
     * no SIM-id column or key; callers need to handle null.
     */
    public String getCallSimIdFieldName() {
        return null;
    }

    public String getSmsSimIdFieldName() {
        return null;
    }

    /**
     * Phone ids and SIM ids are the same numbers here: this method and getPhoneIdBySimId both
     * return their argument, so phone 1 is SIM 1.
     */
    public int getSimIdByPhoneId(Context context, int phoneId) {
        return phoneId;
    }

    public String getSimIDKey() {
        return null;
    }

    public int getPhoneIdBySimId(Context context, int simId) {
        return simId;
    }

    /**
     * Always reports the sequence as not handled.
     */
    public boolean handleSpecialCharSequence(Context context, String command, EditText editText) {
        return false;
    }

    /**
     * Counts the SIMs that the reflective SimManager reports as active. The probe returns -1 when
     * that class or its methods can't be reached, and that is read as single-SIM, giving 1. A
     * reachable SimManager with no active SIMs gives 0.
     */
    public int getInsertedSimCount(Context context) {
        int count = checkActiveSimInSimManager();
        if (count < 0) {
            return 1; // 失败说明只有单卡
        }

        return count;
    }

    /**
     * The SimManager lookup comes first, and a negative id is accepted only when that lookup finds
     * nothing. So -1 (no specific phone) is always true, while 1 is true only if SimManager lists
     * a SIM whose getPhoneId is 1. If the reflection fails, every non-negative id gives false.
     */
    public boolean isPhoneExist(Context context, int phoneId) {
        // 如果有查到手机卡说明有卡
        if (checkActiveSimInSimManager(phoneId)) {
            return true;
        }

        // 失败说明可能只有单卡
        if (phoneId < 0) {
            return true;
        }

        return false;
    }

    /**
     * An explicit phone id goes through the per-phone TelephonyManager obtained by reflection. -1
     * reads the default TelephonyManager, where only SIM_STATE_READY counts and an exception gives
     * false.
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
     * Returns true once startActivity accepts the intent. Any exception thrown while building or
     * starting it is logged and yields false.
     */
    public boolean call(Context context, String phoneNumber, int phoneId) {
        try {
            Log.d(TAG, "sysMakeCallTo phoneNumber=" + phoneNumber);

            Intent intent;

            // With ENABLE_EMERGENCY_CALL set, every number goes out as ACTION_CALL_PRIVILEGED.
            // Otherwise emergency numbers open the system emergency dialer with ACTION_DIAL, and
            // all others use ACTION_CALL.
            if (BuildInfo.ENABLE_EMERGENCY_CALL) {
                intent = new Intent(Intent.ACTION_CALL_PRIVILEGED, Uri.parse(String.format(
                        "tel:%s", Uri.encode(phoneNumber))));
            } else {
                if (PhoneUtil.isEmergencyCall(phoneNumber)) {
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:%s",
                            Uri.encode(phoneNumber, null))));
                    intent.setClassName("com.android.phone", "com.android.phone.EmergencyDialer");
                } else {
                    intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s",
                            Uri.encode(phoneNumber))));
                }
            }
            intent.putExtra("NOT_NEED_SIMCARD_SELECTION", true);

            int curPhoneId = phoneId;

            // No phone given: use the first existing one on multi-SIM devices
            if (phoneId == -1) {
                // Probes phones 0 and then 1 and keeps the first one isPhoneExist accepts. If
                // neither is accepted, curPhoneId stays -1 and no phone_id extra is added. On a
                // single-SIM device the loop is skipped.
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
     * Returns false, leaving the pending intents untouched, when the device has no radio or the
     * text splits into no parts. The intents are cancelled only when both senders fail.
     */
    public boolean sendSms(Context context, String sendNubText, String sendText,
            PendingIntent pendingIntentSent, PendingIntent pendingIntentDelivered, int phoneId) {
        int phoneType = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getPhoneType();

        if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
            return false;
        }

        // Uses the per-phone manager when the hidden factory exists; otherwise phoneId has no
        // effect and the default manager sends.
        SmsManager smsMan = getDefaultSmsManager(phoneId);

        // divideMessage splits text longer than one SMS into ordered parts, and the whole list is
        // handed to each sender.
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

        // Reached only after both senders failed. Cancelling the supplied pending intents means
        // they can no longer fire for this message.
        if (null != pendingIntentSent) {
            pendingIntentSent.cancel();
        }

        if (null != pendingIntentDelivered) {
            pendingIntentDelivered.cancel();
        }

        return false;
    }

    /**
     * Each call builds a new IflytekAsr bound to the given Context; nothing is cached.
     */
    public IAsr createAsr(Context context) {
        return new IflytekAsr(context);
    }

    // -------------------------------------------------------------------------------------------------

    private SmsManager getDefaultSmsManager(int phoneId) {

        // null means the per-phone factory is missing or threw, so SmsManager.getDefault() serves
        // every phone id.
        SmsManager manger = checkSpSmsManager(phoneId);
        if (null != manger) {
            return manger;
        }

        return SmsManager.getDefault();
    }

    // ------------------------------------------------------------------------------------------------

    // Reflection control

    private boolean checkIsMsim() {
        return checkMultSimTelephonyFlag();
    }

    private boolean checkSimReady(int phoneId) {
        return checkSimReadyTelephonyFlag(phoneId);
    }

    // --

    private boolean checkMultSimTelephonyFlag() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // isMultiSim is a hidden TelephonyManager method. Where it is missing, the stack trace
            // is printed and the device counts as single-SIM.
            Method getMultSim = TelephonyManager.class.getDeclaredMethod("isMultiSim");
            boolean res = (Boolean) getMultSim.invoke(telephonyManager);
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Loads android.sim.SimManager by name, gets an instance from its static get(Context) and
     * returns the length of the getActiveSims array. Any failure, including the class not
     * existing, gives -1.
     */
    private int checkActiveSimInSimManager() {
        try {
            final String classSimManager = "android.sim.SimManager";
            Class<?> simManagerClass = Class.forName(classSimManager);
            Method method = simManagerClass.getDeclaredMethod("get", Context.class);
            Object simManager = method.invoke(null, mContext);
            method = simManagerClass.getDeclaredMethod("getActiveSims");
            Object activeSims = method.invoke(simManager);

            return Array.getLength(activeSims);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Runs the same SimManager lookup, then compares each active Sim's getPhoneId with simPhoneId
     * and returns true on the first match. Exceptions are swallowed, so a missing class or method,
     * or a null array, all read as no such SIM.
     */
    private boolean checkActiveSimInSimManager(int simPhoneId) {
        try {
            final String classSimManager = "android.sim.SimManager";
            Class<?> simManagerClass = Class.forName(classSimManager);
            Method get = simManagerClass.getDeclaredMethod("get", Context.class);
            Object simManager = get.invoke(null, mContext);
            Method getActiveSims = simManagerClass.getDeclaredMethod("getActiveSims");
            Object activeSims = getActiveSims.invoke(simManager);

            Class<?> simClass = Class.forName("android.sim.Sim");
            Method getPhoneId = simClass.getDeclaredMethod("getPhoneId");

            int count = Array.getLength(activeSims);
            for (int i = 0; i < count; i++) {
                Object activeSim = Array.get(activeSims, i);
                int phoneId = (Integer) getPhoneId.invoke(activeSim);
                if (phoneId == simPhoneId) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Returns the hidden getPhoneCount value, or -1 if that method can't be found or invoked.
     */
    private int checkPhoneCountTelephonyFlag() {

        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Method getPhoneCount = TelephonyManager.class.getDeclaredMethod("getPhoneCount");
            int res = (Integer) getPhoneCount.invoke(telephonyManager);
            return res;
        } catch (Exception e) {
        }

        return -1;
    }

    /**
     * Asks the hidden static TelephonyManager.getDefault(int) for the given phone's manager, then
     * compares that manager's SIM state with SIM_STATE_READY.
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

        // Any reflection failure ends here. An explicit phone id is then reported as ready, unlike
        // the default path in isSimReady, which gives false on error.
        return true;
    }

    /**
     * Returns the per-phone manager from the hidden SmsManager.getDefault(int), or null on any
     * failure.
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
