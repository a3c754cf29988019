/*
 * Adapts the IOemManager contract to one MIUI telephony stack, reaching MultiSimManager, its
 * per-slot TelephonyManager and SimInfoManager through reflection. The constructor fetches the
 * MultiSimManager instance once, and the private invoke and getField helpers run every lookup
 * against it, returning null instead of throwing. Multi-SIM support and the slot-key field name
 * are cached in static fields that all instances share. Slot probing via isSimInsert feeds
 * getIccUri, isSimReady and isPhoneExist. Calls go out as intents and texts through SmsManager
 * with several send strategies tried in turn.
 */
package com.syvaria.common.oem.miui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemProperties;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.syvaria.common.foundation.asr.IAsr;
import com.syvaria.common.foundation.asr.IflytekAsr;
import com.syvaria.common.oem.IOemManager;
import com.syvaria.common.oem.Oem;
import com.syvaria.common.oem.PhoneUtil;
import com.syvaria.common.oem.SmsUtil;
import com.syvaria.library.log.JLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class V6OemManager implements IOemManager {
    private final static JLogger logger = JLogger.getLogger(V6OemManager.class
            .getSimpleName());
    private final static int CODE_V6 = 4;
    private static final String MIUI_SLOT_ID_FIELDNAME = "SLOT_ID";
    private static final String MIUI_MULTISIMMANAGER_CLASSNAME = "miui.telephony.MultiSimManager";
    private static final String MIUI_TELEPHONY_MANAGER_CLASSNAME = "miui.telephony.TelephonyManager";
    private static final String MIUI_SUPPORT_MULITI_SIM = "isMultiSimSupported";
    private static final String MIUI_GET_AVAILABLE_SIM_COUNT = "getAvailableSimCount";
    private static final int MAX_SIM_COUNT = 2;

    /**
     * Null when MultiSimManager is absent; every invoke on it then fails and returns null.
     */
    private Object mMSimMgrInstance = null;
    /**
     * Cached slot-key name read from MultiSimManager; stays null and is read again on the next
     * call while the read fails.
     */
    private static String SLOT_ID = null;
    /**
     * Cached multi-SIM flag shared by all instances; null means not yet read successfully.
     */
    private static Boolean IS_MSIM = null;

    /**
     * Reads the MIUI version code property, defaulting to 0 when it is missing, so the check fails
     * on other ROMs.
     */
    public static boolean isV6() {
        return SystemProperties.getInt("ro.miui.ui.version.code", 0) == CODE_V6;
    }

    public V6OemManager() {
        mMSimMgrInstance = getMulitSimManagerInstance();
    }

    @Override
    public boolean isMSim() {
        boolean result = false;
        // invoke swallows its own errors and returns null, so a failed read leaves IS_MSIM null
        // and is retried later instead of caching false.
        if (IS_MSIM == null) {
            try {
                IS_MSIM = (Boolean) invoke(mMSimMgrInstance,
                        MIUI_MULTISIMMANAGER_CLASSNAME,
                        MIUI_SUPPORT_MULITI_SIM, null, null);
            } catch (Exception e) {
                return result;
            }

        }
        result = IS_MSIM != null && IS_MSIM;
        return result;
    }

    /**
     * With -1, the first slot that has a SIM inserted is used.
     */
    @Override
    public Uri getIccUri(Context context, int simId) {
        // A simId of -1 is resolved to the first slot, of at most two, that reports a card, or
        // slot 0 when none does or the device is single-SIM. Any other value is used directly as
        // the slot number.
        int pid = simId;
        int mapSimId = -1;
        if (simId == -1) {
            pid = 0;
            if (isMSim()) {
                for (int i = 0; i < MAX_SIM_COUNT; i++) {

                    if (isSimInsert(context, i)) {
                        pid = i;
                        mapSimId = getSimIdByPhoneId(context, i);
                        break;
                    }
                }

            } else {
                pid = 0;
                mapSimId = getSimIdByPhoneId(context, 0);
            }
        }
        logger.debug("getIccUri pid="+pid+" simId="+mapSimId);
        return Uri.parse("content://icc/adn").buildUpon()
                .appendQueryParameter(getSimIDKey(), String.valueOf(pid))
                .build();
    }

    @Override
    public String getSimIDKey() {

        // For a static field getField ignores the object passed in; if the read fails the method
        // returns null.
        if (SLOT_ID == null) {
            try {
                SLOT_ID = (String) getField(mMSimMgrInstance,
                        MIUI_MULTISIMMANAGER_CLASSNAME, MIUI_SLOT_ID_FIELDNAME);
            } catch (Exception exc) {

            }
        }

        return SLOT_ID;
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
        int simCount = 0;
        try {
            // A null result, from a missing manager or a failed call, leaves the count at 0.
            Integer res = (Integer) invoke(mMSimMgrInstance,
                    MIUI_MULTISIMMANAGER_CLASSNAME,
                    MIUI_GET_AVAILABLE_SIM_COUNT, null, null);
            if (res != null) {
                simCount = res;
            }
        } catch (Exception e) {

        }

        return simCount;
    }

    @Override
    public int getSimIdByPhoneId(Context context,int phoneId) {
        try {
            Class<?> clz = Class.forName("miui.telephony.SimInfoManager");
            Method m = clz.getMethod("getSimIdBySlotId", new Class[] {
                    Context.class, long.class });
            // Reflection widens the int phoneId to the long parameter; the result goes through
            // toString because its boxed type is not fixed here. On any failure the phoneId comes
            // back unchanged.
            Object result = m.invoke(null, new Object[] { context,phoneId });
            return Integer.valueOf(result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneId;
    }

    @Override
    public int getPhoneIdBySimId(Context context, int simId) {
      int phoneId = simId;
        try {
            Class<?> clz = Class.forName("miui.telephony.SimInfoManager");
            Method m = clz.getDeclaredMethod("getSlotIdBySimInfoId", new Class[] {
                    Context.class, long.class });
            // Unlike getSimIdByPhoneId this uses getDeclaredMethod, so only a method declared
            // directly on SimInfoManager is found; failure returns simId as the phone id.
            Object result = m.invoke(null, new Object[] { context,simId });
            phoneId = Integer.valueOf(result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return phoneId;
    }

    @Override
    public boolean isPhoneExist(Context context, int pid) {
        return isSimInsert(context, pid);
    }

    @Override
    public boolean isSimReady(Context context, int simId) {
        // Starts true, so any exception along the way, such as a null SIM state failing the
        // Integer cast, reports the SIM as ready.
        boolean result = true;
        try {
            int slotId = simId;
            // Negative ids pick the first slot holding a card, or 0.
            if (simId < 0) {
                slotId = getDefaultInsertedSlotId(context);
            }
            Object mMSimTeleMgrInstance = invoke(mMSimMgrInstance,
                    MIUI_MULTISIMMANAGER_CLASSNAME, "getTelephonyManager",
                    new Class<?>[] { Context.class, int.class }, new Object[] {
                            context, slotId });
            Object oRadioOn = invoke(mMSimTeleMgrInstance,
                    MIUI_TELEPHONY_MANAGER_CLASSNAME, "isRadioOn", null, null);
            // A null radio answer is not treated as off, so the check falls through to the SIM
            // state.
            if (oRadioOn != null && !(Boolean) oRadioOn) {
                result = false;
            } else {
                Object oSimState = invoke(mMSimTeleMgrInstance,
                        MIUI_TELEPHONY_MANAGER_CLASSNAME, "getSimState", null,
                        null);
                // Only the standard READY state passes; absent, locked or unknown states all give
                // false.
                if (((Integer) oSimState).intValue() != TelephonyManager.SIM_STATE_READY) {
                    result = false;
                }

            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Only slots 0 and 1 are scanned, and only on multi-SIM devices; otherwise slot 0 is returned.
     */
    private int getDefaultInsertedSlotId(Context context) {
        if (isMSim()) {
            for (int i = 0; i < MAX_SIM_COUNT; i++) {
                if (isSimInsert(context, i)) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public boolean call(final Context context, String phone, final int simId) {
        try {
            logger.debug("call phoneNumber=" + phone);
            Intent intent = null;
            // With the flag on, every number goes through ACTION_CALL_PRIVILEGED and the emergency
            // check below is skipped.
            if (Oem.ENABLE_EMERGENCY_CALL) {
                intent = new Intent(Intent.ACTION_CALL_PRIVILEGED,
                        Uri.parse(String.format("tel:%s", Uri.encode(phone))));
            } else if (PhoneUtil.isEmergencyCall(phone)) {
                intent = new Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse(String.format("tel:%s",
                                Uri.encode(phone, null))));
                intent.setClassName("com.android.phone",
                        "com.android.phone.EmergencyDialer");
            } else {
                intent = new Intent(
                        Intent.ACTION_CALL,
                        Uri.parse(String.format("tel:%s", Uri.encode(phone))));
            }
            // -1 means no SIM choice, so no slot extra is added and the dialer picks its own
            // default.
            if(simId!=-1) {
                intent.putExtra(getSimIDKey(), simId);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception ex) {
            logger.warn("call Error=" + ex);
            return false;
        }
    }

    @Override
    public boolean sendSms(Context context, final String body, String to,
            PendingIntent pendingIntentSent,
            PendingIntent pendingIntentDelivery, int simId) {

        boolean bSentSuccess = false;
        TelephonyManager teleMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int phoneType = teleMgr.getPhoneType();
        // No radio means no path can send, so the pending intents are left untouched here.
        if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
            return bSentSuccess;
        }

        SmsManager smsManager = getSmsManager(simId);

        ArrayList<String> divideBodyList = smsManager.divideMessage(body);
        if (divideBodyList == null || divideBodyList.isEmpty()) {
            return bSentSuccess;
        }
        // GSM phones try the standard SmsManager path first; other types try the reflective path
        // first and the standard one last.
        if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
            if (SmsUtil._trySendSmsByStd(context, smsManager, divideBodyList,
                    to, phoneType, pendingIntentSent, pendingIntentDelivery)) {
                bSentSuccess = true;
                return bSentSuccess;
            }
        }
        // The reflective path is tried on every phone type, second for GSM and first for the rest.
        if (SmsUtil._trySendSmsByReflect(context, divideBodyList, to,
                phoneType, pendingIntentSent, pendingIntentDelivery)) {
            bSentSuccess = true;
            return bSentSuccess;
        }

        if (phoneType != TelephonyManager.PHONE_TYPE_GSM) {
            if (SmsUtil._trySendSmsByStd(context, smsManager, divideBodyList,
                    to, phoneType, pendingIntentSent, pendingIntentDelivery)) {
                bSentSuccess = true;
                return bSentSuccess;
            }
        }

        // Cancelling both intents after every path fails means neither can be sent afterwards.
        if (pendingIntentSent != null)
            pendingIntentSent.cancel();
        if (pendingIntentDelivery != null)
            pendingIntentDelivery.cancel();
        return bSentSuccess;
    }

    @Override
    public boolean handleSpecialCharSequence(Context context,
            final String function, EditText fuctionRelateView) {
        return V6SpecialCharSequenceMgr.handleChars(context, function,
                fuctionRelateView);
    }

    @Override
    public IAsr createAsr(Context context) {
        return new IflytekAsr(context);
    }

    /**
     * Starts true but reaches true only when hasIccCard returns Boolean true; a null answer or any
     * exception gives false.
     */
    private boolean isSimInsert(Context context, int slotId) {
        boolean result = true;
        try {
            Object obj = invoke(mMSimMgrInstance,
                    MIUI_MULTISIMMANAGER_CLASSNAME, "getTelephonyManager",
                    new Class<?>[] { Context.class, int.class }, new Object[] {
                            context, slotId });
            Object oHasIccCard = invoke(obj, MIUI_TELEPHONY_MANAGER_CLASSNAME,
                    "hasIccCard", null, null);
            if (oHasIccCard != null && (Boolean) oHasIccCard) {
                return result;
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Asks SmsManager for a per-SIM instance through a getDefault(int) overload and passes simId
     * as is, -1 included. When the overload is missing or fails, the default SmsManager is
     * returned, so the result is not null.
     */
    private SmsManager getSmsManager(int simId) {
        SmsManager smsManager = null;
        try {
            Class<?> clz = SmsManager.class;
            Method mthd = clz.getDeclaredMethod("getDefault",
                    new Class<?>[] { int.class });
            smsManager = (SmsManager) mthd.invoke(null,
                    new Object[] { simId });
        } catch (Exception e) {
            e.printStackTrace();
            smsManager = SmsManager.getDefault();
        }

        return smsManager;
    }

    /**
     * Called once from the constructor; returns null when the class or getInstance is missing.
     */
    private static Object getMulitSimManagerInstance() {
        Object result = null;
        try {
            Class<?> clazz = Class.forName(MIUI_MULTISIMMANAGER_CLASSNAME);
            Method method = clazz.getDeclaredMethod("getInstance");
            result = method.invoke(null);
        } catch (Exception e) {

        }
        return result;

    }

    /**
     * A null argsClass or params stands for a no-argument method; errors are printed and become a
     * null return, so callers must null-check instead of catching.
     */
    private static Object invoke(Object obj, String className,
            String methodName, Class<?>[] argsClass, Object[] params) {
        Object result = null;
        try {
            Class<?> classObj = Class.forName(className);
            Method method = classObj.getDeclaredMethod(methodName, argsClass);
            result = method.invoke(obj, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null on any failure, including an unknown class or field.
     */
    private static Object getField(Object obj, String className, String fieldName) {
        Object result = null;
        try {
            Class<?> classObj = Class.forName(className);
            Field field = classObj.getDeclaredField(fieldName);
            result = field.get(obj);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
