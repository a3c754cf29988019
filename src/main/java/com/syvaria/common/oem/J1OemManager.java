/*
 * Supplies single-SIM telephony behaviour for IOemManager: one ICC contact URI for every slot, one
 * inserted SIM, phone ids and SIM ids treated as the same number, and null SIM-id field names.
 * Calls are placed by building a tel: intent and starting it from the caller's context; its action
 * depends on the Oem emergency flag and PhoneUtil's emergency-number check. SMS goes through an
 * SmsManager chosen per phone id by reflection, falling back to the default one, and is handed
 * first to SmsUtil's standard sender and then to its reflective one. SIM readiness, recognizer
 * choice and special dialer sequences are delegated to TelephonyManager, NetworkCenter and
 * J1SpecialCharSequenceMgr.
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
import com.syvaria.common.foundation.asr.IflytekAsr;
import com.syvaria.common.foundation.asr.LingXiAsr;
import com.syvaria.library.tools.net.NetType;
import com.syvaria.library.tools.net.NetworkCenter;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class J1OemManager implements IOemManager {

    private static final String TAG = "GeneralOemManager";

    /**
     * Context given at construction; call() uses it, not the per-call context, for the
     * phone-existence probe.
     */
    private Context mContext;

    public J1OemManager(Context context) {
        mContext = context;
    }

    @Override
    public boolean isMSim() {
        return false;
    }

    @Override
    public Uri getIccUri(Context context, int simId) {
        // simId is ignored, so every slot maps to the same content URI.
        Uri iccUri = Uri.parse("content://icc/adn");
        return iccUri;
    }

    @Override
    public String getSimIDKey() {
        return null;
    }

    @Override
    public String getSmsSimIdFieldName() {
        return null;
    }

    @Override
    public String getCallSimIdFieldName() {
        return null;
    }

    @Override
    public int getInsertedSimCount(Context context) {
        return 1;
    }

    @Override
    public boolean isPhoneExist(Context context, int phoneId) {
        // Only ids 0 and below count as existing: slot 0 and -1 exist, slot 1 does not.
        return phoneId <= 0;
    }

    @Override
    public boolean isSimReady(Context context, int phoneId) {
        boolean ready;
        // -1 means no particular slot, so the default TelephonyManager is asked; any other id goes
        // through the reflective per-slot lookup.
        if (phoneId != -1) {
            ready = checkSimReady(phoneId);
        } else {
            ready = false;
            try {
                TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int simStatus = mgr.getSimState();
                Log.d(TAG, "simStatus=" + simStatus);
                ready = (TelephonyManager.SIM_STATE_READY == simStatus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ready;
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
    public boolean call(Context context, String number, int phoneId) {
        boolean result = true;
        try {
            Log.d(TAG, "sysMakeCallTo phoneNumber=" + number);
            Intent it;
            // With the flag on, every number uses the privileged call action; with it off,
            // emergency numbers only open the emergency dialer and all others are called directly.
            if (Oem.ENABLE_EMERGENCY_CALL) {
                // Uri.encode escapes characters such as '+', so "+123" becomes tel:%2B123.
                it = new Intent("android.intent.action.CALL_PRIVILEGED", Uri.parse(String.format("tel:%s", Uri.encode(number))));
            } else {
                if (PhoneUtil.isEmergencyCall(number)) {
                    it = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:%s", Uri.encode(number, null))));
                    it.setClassName("com.android.phone", "com.android.phone.EmergencyDialer");
                } else {
                    it = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", Uri.encode(number))));
                }
            }

            it.putExtra("NOT_NEED_SIMCARD_SELECTION", true);

            // For -1 on a multi-SIM build the first existing slot of 0 and 1 is chosen; isMSim()
            // in this class returns false, so here the search is skipped.
            if (phoneId == -1 && isMSim()) {
                for (int n = 0; n < 2; n++) {
                    boolean res = isPhoneExist(mContext, n);
                    if (res) {
                        phoneId = n;
                        break;
                    }
                }
            }

            // A negative id adds no phone_id extra, so no slot is requested.
            if (phoneId >= 0) {
                it.putExtra("phone_id", phoneId);
            }
            context.startActivity(it);
        } catch (Exception e) {
            Log.d(TAG, "sysMakeCallTo Error=" + e);
            result = false;
        }
        return result;
    }

    @Override
    public boolean sendSms(Context context, String smsContent, String number,
                           PendingIntent pendingIntentSent, PendingIntent pendingIntentDelivery, int phoneId) {
        TelephonyManager tmgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int phoneType = tmgr.getPhoneType();

        // Without a telephony radio there is no SMS path, so fail before touching SmsManager.
        if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
            return false;
        }

        SmsManager smsManager = getDefaultSmsManager(phoneId);
        // divideMessage splits long text into parts that each fit one SMS; a null or empty list
        // means nothing can be sent.
        ArrayList<String> divideMessages = smsManager.divideMessage(smsContent);
        if (divideMessages == null || divideMessages.isEmpty()) {
            return false;
        }

        // Standard API first, reflection second; the first one reporting success ends the method.
        if (SmsUtil._trySendSmsByStd(context, smsManager, divideMessages, number, phoneType,
                pendingIntentSent, pendingIntentDelivery)) {
            return true;
        }
        if (SmsUtil._trySendSmsByReflect(context, divideMessages, number, phoneType,
                pendingIntentSent, pendingIntentDelivery)) {
            return true;
        }

        // Both senders failed, so the pending intents are cancelled and can no longer be fired.
        if (pendingIntentSent != null) {
            pendingIntentSent.cancel();
        }
        if (pendingIntentDelivery != null) {
            pendingIntentDelivery.cancel();
        }

        return false;
    }

    @Override
    public boolean handleSpecialCharSequence(Context context, String input, EditText inputField) {
        return J1SpecialCharSequenceMgr.handleChars(context, input, inputField);
    }

    @Override
    public IAsr createAsr(Context context) {
        // No network at all selects the local recognizer; any connection type selects the network
        // one.
        if (NetworkCenter.getInstance(context).getNetType() == NetType.NONE) {
            return new LingXiAsr(context, "local", "sms"); //本地识别
        } else {
            return new IflytekAsr(context);
        }
    }

    private SmsManager getDefaultSmsManager(int phoneId) {
        // Per-slot manager when the reflective getDefault(int) works, otherwise the system
        // default.
        SmsManager smsManager = checkSpSmsManager(phoneId);
        if (smsManager == null) {
            smsManager = SmsManager.getDefault();
        }

        return smsManager;
    }

    private boolean checkSimReady(int phoneId) {
        boolean flag = checkSimReadyTelephonyFlag(phoneId);

        return flag;
    }

    private boolean checkSimReadyTelephonyFlag(int phoneId) {
        // Starts true: if getDefault(int) or getSimState cannot be invoked, or returns null, the
        // catch keeps the SIM reported as ready.
        boolean ready = true;
        try {
            Class<?> cls = TelephonyManager.class;
            Method methodGetDefault = cls.getMethod("getDefault", int.class);
            // getDefault is static, so invoke receives a null target.
            Object manager = methodGetDefault.invoke(null, phoneId);
            Method methodGetSimState = cls.getMethod("getSimState");
            Integer simStateInteger = (Integer) methodGetSimState.invoke(manager);
            ready = simStateInteger == TelephonyManager.SIM_STATE_READY;
        } catch (Exception e) {
        }

        return ready;
    }

    /**
     * Returns null when SmsManager has no public getDefault(int) or invoking it throws.
     */
    private SmsManager checkSpSmsManager(int phoneId) {
        SmsManager smsManager = null;
        try {
            Class<?> smsManagerClass = SmsManager.class;
            Method method = smsManagerClass.getMethod("getDefault", int.class);
            Object spSmsManager = method.invoke(null, phoneId);
            smsManager = (SmsManager) spSmsManager;
        } catch (Exception e) {
        }
        return smsManager;
    }

}
