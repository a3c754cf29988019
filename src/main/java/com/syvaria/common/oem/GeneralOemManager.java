/*
 * Default IOemManager for telephony. Phone ids and SIM ids are treated as the same number, and
 * device-specific APIs are reached by reflection with fallbacks when they are absent. SIM presence
 * comes from an android.sim.SimManager class if one loads, multi-SIM detection and per-slot
 * readiness come from TelephonyManager methods found by reflection, and SMS goes through a
 * per-slot SmsManager when one is available, otherwise the default one. Reflection failures are
 * caught and turned into default results instead of being thrown. Calls build a tel: intent and,
 * on multi-SIM devices, may pick the first present slot.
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

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class GeneralOemManager implements IOemManager
{
    private static final String TAG = "GeneralOemManager";

    private Context mContext;
    /**
     * Null means multi-SIM support has not been checked yet; once isMSim runs, the answer stays
     * cached for this instance.
     */
    private Boolean mIsMsim = null;

    public GeneralOemManager(Context context)
    {
        this.mContext = context;
    }

    @Override
    public boolean isMSim()
    {
        // The reflective check runs only on the first call; the assignment inside the expression
        // stores its result.
        return mIsMsim != null ? mIsMsim : (mIsMsim = checkIsMsim());
    }

    @Override
    public Uri getIccUri(Context context, int phoneId) {
        // Returns the same URI for every phoneId.
        return Uri.parse("content://icc/adn");
    }

    @Override
    public String getSimIDKey()
    {
        return null;
    }

    @Override
    public String getSmsSimIdFieldName()
    {
        return null;
    }

    @Override
    public String getCallSimIdFieldName()
    {
        return null;
    }

    @Override
    public int getInsertedSimCount(Context context)
    {
        // -1 means SimManager could not be reached, and that case is reported as one SIM; a real
        // count of 0 is returned unchanged.
        int count = checkActiveSimInSimManager();
        if (count < 0)
        {
            count = 1;
        }
        return count;
    }

    @Override
    public boolean isPhoneExist(Context context, int phoneId)
    {
        // A negative phoneId always counts as existing, whatever SimManager reports; for example
        // -1 gives true.
        return checkActiveSimInSimManager(phoneId) || phoneId < 0;
    }

    @Override
    public boolean isSimReady(Context context, int phoneId)
    {
        boolean result = false;

        // -1 means no particular slot, so the default TelephonyManager state is used; any other
        // value, including other negatives, goes through the per-slot reflective check. An
        // exception on the default path leaves the result false.
        if (phoneId != -1)
        {
            result = checkSimReady(phoneId);
        }
        else
        {
            try
            {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int simStatus = telephonyManager.getSimState();
                Log.d(TAG, "simStatus=" + simStatus);
                if (simStatus != TelephonyManager.SIM_STATE_READY)
                {
                    result = false;
                }
                else
                {
                    result = true;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    public int getSimIdByPhoneId(Context context, int phoneId)
    {
        return phoneId;
    }

    @Override
    public int getPhoneIdBySimId(Context context, int simId)
    {
        return simId;
    }

    @Override
    public boolean call(Context context, String phoneNumber, int phoneId)
    {
        boolean result = true;
        try
        {
            Log.d(TAG, "sysMakeCallTo phoneNumber=" + phoneNumber);

            Intent intent;
            // When Oem.ENABLE_EMERGENCY_CALL is set, every number uses the CALL_PRIVILEGED action;
            // otherwise emergency numbers open the emergency dialer screen rather than placing the
            // call directly.
            if (Oem.ENABLE_EMERGENCY_CALL)
            {
                intent = new Intent("android.intent.action.CALL_PRIVILEGED", Uri.parse(String.format("tel:%s", Uri.encode(phoneNumber))));
            }
            else if (PhoneUtil.isEmergencyCall(phoneNumber))
            {
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:%s", Uri.encode(phoneNumber, null))));
                intent.setClassName("com.android.phone", "com.android.phone.EmergencyDialer");
            }
            else
            {
                intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", Uri.encode(phoneNumber))));
            }
            intent.putExtra("NOT_NEED_SIMCARD_SELECTION", true);

            // Checks slots 0 and 1 with mContext rather than the passed context; if neither
            // exists, phoneId stays -1 and no phone_id extra is added.
            if (phoneId == -1 && isMSim())
            {
                // pick the first existing sim: sim1, then sim2
                for (int i = 0; i < 2; i++)
                {
                    final boolean exist = isPhoneExist(mContext, i);
                    if (exist)
                    {
                        phoneId = i;
                        break;
                    }
                }
            }

            if (phoneId >= 0)
            {
                intent.putExtra("phone_id", phoneId);
            }

            context.startActivity(intent);
        }
        catch (Exception e)
        {
            // Any exception, including one from startActivity, is logged and turns the result to
            // false.
            Log.d(TAG, "sysMakeCallTo Error=" + e);
            result = false;
        }
        // True means the intent was started, not that a call connected.
        return result;
    }

    @Override
    public boolean sendSms(Context context, String content, String phoneNumber, PendingIntent sentIntent, PendingIntent deliveryIntent, int simId)
    {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int phoneType = telephonyManager.getPhoneType();
        // With no phone radio, the method returns false without sending anything or cancelling the
        // pending intents.
        if (phoneType == TelephonyManager.PHONE_TYPE_NONE)
        {
            return false;
        }

        SmsManager sm = getDefaultSmsManager(simId);
        // divideMessage splits the content into parts that each fit one SMS; an empty result means
        // there is nothing to send.
        ArrayList<String> list = sm.divideMessage(content);
        if (list == null || list.isEmpty()) {
            return false;
        }
        // The two SmsUtil routes are tried in order, and the first that reports success ends the
        // method.
        if (SmsUtil._trySendSmsByStd(context, sm, list, phoneNumber, phoneType, sentIntent, deliveryIntent)) {
            return true;
        }
        if (SmsUtil._trySendSmsByReflect(context, list, phoneNumber, phoneType, sentIntent, deliveryIntent)) {
            return true;
        }
        // After both routes fail, the pending intents are cancelled so they can no longer be sent
        // later.
        if (sentIntent != null) {
            sentIntent.cancel();
        }
        if (deliveryIntent != null) {
            deliveryIntent.cancel();
        }
        return false;
    }

    @Override
    public boolean handleSpecialCharSequence(Context context, String s, EditText editor) {
        // No special sequences are handled here.
        return false;
    }

    @Override
    public IAsr createAsr(Context context)
    {
        // A new recognizer is created on every call.
        return new IflytekAsr(context);
    }

    private SmsManager getDefaultSmsManager(int simId) {
        // simId is passed as the slot index to SmsManager.getDefault(int) when that method exists.
        SmsManager sm = checkSpSmsManager(simId);
        if (sm != null) {
            return sm;
        }
        return SmsManager.getDefault();
    }

    private boolean checkIsMsim()
    {
        boolean flag = checkMultSimTelephonyFlag();
        return flag;
    }

    private boolean checkSimReady(int phoneId)
    {
        boolean flag = checkSimReadyTelephonyFlag(phoneId);
        return flag;
    }

    private boolean checkMultSimTelephonyFlag()
    {
        boolean flag = false;
        TelephonyManager telephonyMgr = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String methodName = "isMultiSim";

        try
        {
            // getDeclaredMethod finds only methods declared on TelephonyManager itself; a missing
            // method, a failed call or a non-Boolean result all give false.
            Method method = TelephonyManager.class.getDeclaredMethod(methodName);
            flag = ((Boolean) method.invoke(telephonyMgr)).booleanValue();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    private int checkActiveSimInSimManager()
    {
        // -1 tells getInsertedSimCount that SimManager could not be used.
        int phoneCount = -1;
        try
        {
            String simManagerClazz = "android.sim.SimManager";
            Class<?> clazz = Class.forName(simManagerClazz);
            String activeSimsMethodName = "getActiveSims";
            Method activeSimsMethod = clazz.getDeclaredMethod(activeSimsMethodName);

            String simManagerGetMethodName = "get";
            Method simManagerGetMethod = clazz.getDeclaredMethod(simManagerGetMethodName, Context.class);

            // get(Context) is called with a null receiver, so it must be static.
            Object simManager = simManagerGetMethod.invoke(null, mContext);
            Object activeSimsObj = activeSimsMethod.invoke(simManager);

            // getActiveSims must return an array; anything else throws, and the method returns -1.
            phoneCount = Array.getLength(activeSimsObj);
        }
        catch (Exception e)
        {
            return -1;
        }
        return phoneCount;
    }

    /**
     * Matches a slot by comparing each active Sim's getPhoneId with phoneId.
     */
    private boolean checkActiveSimInSimManager(int phoneId)
    {
        boolean result = false;
        try
        {
            String simManagerClazz = "android.sim.SimManager";
            Class<?> clazz = Class.forName(simManagerClazz);
            String activeSimsMethodName = "getActiveSims";
            Method activeSimsMethod = clazz.getDeclaredMethod(activeSimsMethodName);

            String simManagerGetMethodName = "get";
            Method simManagerGetMethod = clazz.getDeclaredMethod(simManagerGetMethodName, Context.class);

            Object simManager = simManagerGetMethod.invoke(null, mContext);
            Object activeSimsObj = activeSimsMethod.invoke(simManager);

            String simClazzName = "android.sim.Sim";
            Class<?> simClazz = Class.forName(simClazzName);
            String getPhoneIdMethodName = "getPhoneId";
            Method getPhoneIdMethod = simClazz.getDeclaredMethod(getPhoneIdMethodName);

            int length = Array.getLength(activeSimsObj);
            for (int i = 0; i < length; i++)
            {
                Object simObj = Array.get(activeSimsObj, i);
                // For example, if the active SIMs report phone ids 0 and 1 and phoneId is 1, the
                // loop returns true at index 1.
                int pid = (Integer) getPhoneIdMethod.invoke(simObj);
                if (pid == phoneId) {
                    result = true;
                    break;
                }
            }
        }
        catch (Exception e)
        {
            // Any reflection failure gives false, which isPhoneExist still turns into true for
            // negative ids.
            return false;
        }

        return result;
    }

    private int checkPhoneCountTelephonyFlag()
    {
        // Stays -1 when getPhoneCount cannot be found or called.
        int flag = -1;
        TelephonyManager telephonyMgr = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);

        String methodName = "getPhoneCount";

        try
        {
            Method method = TelephonyManager.class.getDeclaredMethod(methodName);
            flag = ((Integer)method.invoke(telephonyMgr)).intValue();
        }
        catch (Exception e)
        {
            flag = -1;
        }

        return flag;
    }

    private boolean checkSimReadyTelephonyFlag(int phoneId)
    {
        // Starts true, so a SIM counts as ready when the reflective lookup fails; only a readable
        // state other than READY gives false.
        boolean flag = true;
        try {
            // Needs a public static getDefault(int) on TelephonyManager, because it is invoked
            // with a null receiver.
            Method getDefaultMethod = TelephonyManager.class.getMethod("getDefault", new Class[] { Integer.TYPE });
            Object phoneObject = getDefaultMethod.invoke(null, new Object[] { Integer.valueOf(phoneId) });
            Method simStateMethod = TelephonyManager.class.getMethod("getSimState", new Class[0]);
            Integer simState = (Integer)simStateMethod.invoke(phoneObject, new Object[0]);
            if (simState.intValue() != TelephonyManager.SIM_STATE_READY) {
                flag = false;
            }
        } catch (Exception e) {
        }
        return flag;
    }

    private SmsManager checkSpSmsManager(int phoneId)
    {
        // Stays null when SmsManager.getDefault(int) is unavailable, so getDefaultSmsManager falls
        // back to SmsManager.getDefault().
        SmsManager smsManager = null;
        try {
            Class<?> clazz = SmsManager.class;
            Method getDefaultMethod = clazz.getMethod("getDefault", new Class[] { Integer.TYPE });
            Object obj = getDefaultMethod.invoke(null, new Object[] { Integer.valueOf(phoneId) });
            smsManager = (SmsManager)obj;
        } catch (Exception e) {
        }
        return smsManager;
    }

}
