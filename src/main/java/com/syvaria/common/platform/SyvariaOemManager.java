/*
 * Implements the platform hooks for devices that expose the Sim and SimManager API. It maps SIM
 * slots to ICC contact URIs, counts active SIMs, checks SIM readiness, places calls and sends SMS.
 * Phone ids and SIM ids are treated as the same number. isMSim always returns true, so the
 * multi-SIM checks in call, sendSms and transformIntentForMultiCall come down to whether the id is
 * at least 0. Calls go to system activities through intents, SMS sending goes through SmsUtil, and
 * dial-string handling and speech recognition are handed to other classes.
 */
package com.syvaria.common.platform;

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

import com.syvaria.common.platform.miui.V7SpecialCharSequenceMgr;
import com.syvaria.common.foundation.asr.IAsr;
import com.syvaria.common.foundation.asr.IflytekAsr;
import com.syvaria.contact.biz.util.SimCardApi;
import com.syvaria.home.BuildInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class SyvariaOemManager implements IPlatformManager {
    private static final String TAG = "SyvariaOemManager";

    @Override
    public Uri getIccUri(Context context, int simId) {
        return Uri.parse(String.format("content://%s/adn", (simId != -1 ? ("icc" + simId):"icc")));
    }

    @Override
    public int getInsertedSimCount(Context context) {
        return getInnerPhoneCount(context);
    }

    @Override
    public boolean isPhoneExist(Context context, int phoneId) {
        try {
            // Each active Sim is matched by the phone id it reports, not by its array position. A
            // null array or any exception gives false.
            Sim[] sims = SimManager.get(context).getActiveSims();
            if (sims == null) {
                return false;
            }
            for (int i = 0; i < sims.length; ++i) {
                if (sims[i].getPhoneId() == phoneId) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isSimReady(Context context, int phoneId) {
        // Per-phone TelephonyManager is only reachable via reflection; assume ready if that fails
        boolean ret = true;
        try {
            // getDefault(int) is a static method, so it is invoked with a null receiver. If either
            // reflective lookup or call throws, ret stays true and the SIM is reported as ready.
            Method method = TelephonyManager.class.getMethod("getDefault", Integer.TYPE);
            Object obj = method.invoke(null, phoneId);
            method = TelephonyManager.class.getMethod("getSimState");
            int simState = (Integer) method.invoke(obj);
            ret = (simState == TelephonyManager.SIM_STATE_READY);
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * A null array gives 0 SIMs. If the API throws, or is missing and raises an Error, the result
     * is 1, so the device is counted as having a single SIM rather than none.
     */
    private static int getInnerPhoneCount(Context context) {
        try {
            Sim[] sims = SimManager.get(context).getActiveSims();
            return sims != null ? sims.length : 0;
        } catch (Exception e) {
            return 1;
        } catch (Error e) {
            return 1;
        }
    }

    @Override
    public boolean call(Context context, String phoneNumber, int phoneId) {
        try {
            Intent intent;
            Log.d(TAG, "sysMakeCallTo phoneNumber=" + phoneNumber);
            // If the build flag allows it, an emergency number is called directly. Otherwise the
            // phone app's emergency dialer only opens with the number filled in. Uri.encode
            // escapes characters such as '#' before they go into the tel: URI.
            if (PhoneUtil.isEmergencyCall(phoneNumber)) {
                if (BuildInfo.ENABLE_EMERGENCY_CALL) {
                    intent = new Intent("android.intent.action.CALL_EMERGENCY", Uri.parse(String
                            .format("tel:%s", Uri.encode(phoneNumber))));
                    if (isMSim() && phoneId >= 0) {
                        transformIntentForMultiCall(intent, phoneId);
                    }
                } else {
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:%s",
                            Uri.encode(phoneNumber))));
                    intent.setClassName("com.android.phone", "com.android.phone.EmergencyDialer");
                }
            } else {
                intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s",
                        Uri.encode(phoneNumber))));
                if (isMSim() && phoneId >= 0) {
                    transformIntentForMultiCall(intent, phoneId);
                }
            }
            // Any failure here, such as a missing activity or a denied permission, is logged and
            // turns into a false return.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.d(TAG, "sysMakeCallTo Error=" + e);
        }
        return false;
    }

    @Override
    public String getSimIDKey() {
        return "phone_id";
    }

    @Override
    public int getSimIdByPhoneId(Context context, int phoneId) {
        // Ids pass through unchanged in both directions, so slot 1 is both phone id 1 and SIM id
        // 1.
        return phoneId;
    }

    @Override
    public int getPhoneIdBySimId(Context context, int simId) {
        return simId;
    }

    @Override
    public boolean isMSim() {
        return true;
    }

    @Override
    public boolean sendSms(Context context, String content, String target,
            PendingIntent sentPI, PendingIntent deliveredPI, int simId) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int phoneType = tm.getPhoneType();
        if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
            return false;
        }

        SmsManager stdSmsMgr;
        // A negative simId falls back to the default SmsManager.
        if (isMSim() && simId >= 0) {
            stdSmsMgr = SimCardApi.getSmsManager(simId);
        } else {
            stdSmsMgr = SmsManager.getDefault();
        }

        // Empty content, or a null result, yields no parts, and the method returns false before
        // any send is attempted.
        ArrayList<String> divideMessage = stdSmsMgr.divideMessage(content);
        if (divideMessage == null || divideMessage.isEmpty()) {
            return false;
        }

        // GSM phones try the standard API first and reflection second. Other phone types try them
        // in the reverse order. The first method that succeeds ends the call with true.
        if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
            if (SmsUtil._trySendSmsByStd(context, stdSmsMgr, divideMessage, target, phoneType,
                    sentPI, deliveredPI)) {
                return true;
            }
            if (SmsUtil._trySendSmsByReflect(context, divideMessage, target, phoneType,
                    sentPI, deliveredPI)) {
                return true;
            }
        } else {
            if (SmsUtil._trySendSmsByReflect(context, divideMessage, target, phoneType,
                    sentPI, deliveredPI)) {
                return true;
            }
            if (SmsUtil._trySendSmsByStd(context, stdSmsMgr, divideMessage, target, phoneType,
                    sentPI, deliveredPI)) {
                return true;
            }
        }

        // If both send paths fail, the supplied pending intents are cancelled before false is
        // returned.
        if (sentPI != null) {
            sentPI.cancel();
        }
        if (deliveredPI != null) {
            deliveredPI.cancel();
        }
        return false;
    }

    public Intent transformIntentForMultiCall(Intent intent, int phoneId) {
        if (isMSim() && phoneId >= 0) {
            // The phone id goes into the "subscription" extra.
            intent.putExtra("subscription", phoneId);
        }
        return intent;
    }

    /**
     * The call field name is "phoneid", while SMS uses "phone_id", the same key that getSimIDKey
     * returns.
     */
    public String getCallSimIdFieldName() {
        return "phoneid";
    }

    public String getSmsSimIdFieldName() {
        return "phone_id";
    }

    @Override
    public boolean handleSpecialCharSequence(Context context, String query, EditText editText) {
        return V7SpecialCharSequenceMgr.handleChars(context, query, editText);
    }

    @Override
    public IAsr createAsr(Context context) {
        return new IflytekAsr(context);
    }

}
