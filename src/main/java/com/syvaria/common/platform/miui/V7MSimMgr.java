/*
 * Implements IMSimMgr for MIUI by calling miui.telephony classes through reflection. The
 * constructor caches the MIUI TelephonyManager and SubscriptionManager singletons, and the methods
 * pass them to the private invoke and getField helpers. Those helpers turn every failure into
 * null, so callers fall back to defaults such as slot 0, id 0 or false. The multi-SIM flag and the
 * slot query key are looked up once and cached. getSmsManager tries the MIUI SmsManager first and
 * then the standard Android API.
 */
package com.syvaria.common.platform.miui;

import android.content.Context;
import android.net.Uri;
import android.telephony.SmsManager;

import com.syvaria.common.util.ReflectUtil;
import com.syvaria.library.log.JLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class V7MSimMgr implements IMSimMgr {
    private static final JLogger log = JLogger.getLogger(V7MSimMgr.class.getSimpleName());

    private static final String MIUI_TELEPHONY_MANAGER_CLASSNAME = "miui.telephony.TelephonyManager";
    private static final String MIUI_TELEPHONY_MANAGER_GET_PHONE_COUNT = "getPhoneCount";
    private static final String MIUI_SLOT_ID_FIELDNAME = "SLOT_KEY";

    private static final String MIUI_TELEPHONY_SUBSCRIPTION_MANAGER = "miui.telephony.SubscriptionManager";
    private static final String MIUI_TELEPHONY_SUBSCRIPTION_INFO_CLASSNAME = "miui.telephony.SubscriptionInfo";

    /**
     * Number of slots scanned when searching for an inserted SIM.
     */
    private static final int MAX_SIM_COUNT = 2;

    private Object mTeleMgrInstance = null;
    private Object mSubscriptionMgr = null;
    private Boolean mIsMSim = null;
    private String mSlotKey = null;

    public V7MSimMgr() {
        mTeleMgrInstance = getTeleMgrInstance();
        mSubscriptionMgr = getSubscriptionMgrInstance();
    }

    /**
     * Valid when the MIUI TelephonyManager singleton can be obtained; each call does a fresh
     * lookup.
     */
    public static boolean isVaild() {
        return getTeleMgrInstance() != null;
    }

    @Override
    public boolean isMSim() {
        // More than one phone means multi-SIM: a phone count of 2 caches true, while 1 or a null
        // result caches false.
        if (null == mIsMSim) {

            try {
                Integer result = (Integer) invoke(mTeleMgrInstance, MIUI_TELEPHONY_MANAGER_CLASSNAME,
                        MIUI_TELEPHONY_MANAGER_GET_PHONE_COUNT, null, null);

                mIsMSim = (null != result && 1 < result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null != mIsMSim && true == mIsMSim) return true;
        return false;
    }

    @Override
    public Uri getIccUri(Context context, int subId) {
        // subId is used directly as the slot, and -1 asks for a choice: slot 0 on single SIM,
        // otherwise the first inserted slot. On multi-SIM with no SIM inserted the slot stays -1.
        int slot = subId;
        if (slot == -1) {
            if (!isMSim()) {
                slot = 0;
            } else {
                int countCardlot = MAX_SIM_COUNT;
                for (int i = 0; i < countCardlot; i++) {
                    if (isSimInsert(context, i)) {
                        slot = i;
                        break;
                    }
                }
            }
        }
        Uri iccUri = Uri.parse("content://icc/adn");
        iccUri = iccUri.buildUpon().appendQueryParameter(getSimIDKey(), String.valueOf(slot))
                .build();
        return iccUri;
    }

    @Override
    public String getSimIDKey() {
        // Read from the static SLOT_KEY field; a null result is retried on the next call.
        if (mSlotKey == null) {
            try {
                mSlotKey = (String) getField(null, MIUI_TELEPHONY_SUBSCRIPTION_MANAGER,
                        MIUI_SLOT_ID_FIELDNAME);

            } catch (Exception e) {
            }
        }
        return mSlotKey;
    }

    @Override
    public int getInsertedSimCount(Context context) {
        // Multi-SIM counts subscriptions, while single SIM counts ICC cards from the telephony
        // manager.
        return isMSim() ? getSubscriptionInfoCount() : getIccCardCount();
    }

    @Override
    public int getSimIdByPhoneId(Context context, int slotId) {
        // Stays 0 when the lookup fails, or when a single-SIM slot has no subscription.
        long subId = 0;
        try {
            Object object;
            Object result2 = object = invoke(mSubscriptionMgr, MIUI_TELEPHONY_SUBSCRIPTION_MANAGER,
                    "getSubscriptionInfoForSlot", new Class[] {
                        int.class
                    }, new Object[] {
                        slotId
                    });
            // A subscription in the slot supplies its own id, and an empty slot on multi-SIM gives
            // the static invalid-id constant. The value is parsed from toString, so Integer and
            // Long both work; the int cast keeps only the low 32 bits.
            if (null != object) {
                result2 = invoke(object, MIUI_TELEPHONY_SUBSCRIPTION_INFO_CLASSNAME,
                        "getSubscriptionId", null, null);
            } else if (isMSim()) {
                result2 = getField(null, MIUI_TELEPHONY_SUBSCRIPTION_MANAGER,
                        "INVAILD_SUBSCRIPTION_ID");
            }

            subId = null != result2 ? Long.parseLong(result2.toString()) : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) subId;
    }

    @Override
    public int getPhoneIdBySimId(Context context, int subId) {
        // SLOT_ID_1 is the default, or 0 when it cannot be read. On single SIM it is always the result.
        Object slotIdField = getField(null, MIUI_TELEPHONY_SUBSCRIPTION_MANAGER, "SLOT_ID_1");
        long slotId = null != slotIdField ? (Integer) slotIdField : 0;
        try {
            Object result2 = null;
            Object object = invoke(mSubscriptionMgr, MIUI_TELEPHONY_SUBSCRIPTION_MANAGER,
                    "getSubscriptionInfoForSubscription", new Class[] {
                        int.class
                    }, new Object[] {
                        subId
                    });
            // Only multi-SIM replaces the default: an unknown or inactive subscription gives the
            // invalid-slot constant, and an active one gives its slot id.
            if (isMSim()) {
                if (null == object) {
                    result2 = getField(null, MIUI_TELEPHONY_SUBSCRIPTION_MANAGER,
                            "INVAILD_SLOT_ID");
                } else {
                    if (!(Boolean) invoke(object, MIUI_TELEPHONY_SUBSCRIPTION_INFO_CLASSNAME,
                            "isActivated", null, null)) {
                        result2 = getField(null, MIUI_TELEPHONY_SUBSCRIPTION_MANAGER,
                                "INVAILD_SLOT_ID");
                    } else {
                        result2 = invoke(object, MIUI_TELEPHONY_SUBSCRIPTION_INFO_CLASSNAME,
                                "getSlotId", null, null);
                    }
                }
            }

            // E.g. on multi-SIM with subId active in slot 1 this returns 1; a failed call keeps
            // SLOT_ID_1 or 0.
            slotId = null != result2 ? Long.parseLong(result2.toString()) : slotId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) slotId;
    }

    @Override
    public boolean isPhoneExist(Context context, int phoneId) {
        return isSimInsert(context, phoneId);
    }

    @Override
    public boolean isSimReady(Context context, int subId) {
        // A negative subId means the first inserted slot, or 0 if none; any other value is used as
        // a slot index.
        int slot = subId < 0 ? getDefaultInsertedSlotId(context) : subId;
        try {
            Object result = invoke(mTeleMgrInstance, MIUI_TELEPHONY_MANAGER_CLASSNAME,
                    "getSimStateForSlot", new Class[] {
                        int.class
                    }, new Object[] {
                        slot
                    });
            // Ready only when the slot state equals the manager's SIM_STATE_READY value, compared
            // with equals on the boxed results.
            return null != result
                    && result.equals(getField(mTeleMgrInstance, MIUI_TELEPHONY_MANAGER_CLASSNAME,
                            "SIM_STATE_READY"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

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

    /**
     * A slot with a subscription counts as inserted when that subscription is activated. With no
     * subscription, single SIM asks hasIccCard, while multi-SIM reports the slot empty. Any
     * failure returns false.
     */
    private boolean isSimInsert(Context context, int slotId) {
        boolean result = false;
        try {
            Object object = invoke(mSubscriptionMgr, MIUI_TELEPHONY_SUBSCRIPTION_MANAGER,
                    "getSubscriptionInfoForSlot", new Class[] {
                        int.class
                    }, new Object[] {
                        slotId
                    });
            if (null == object && !isMSim()) {
                result = (Boolean) invoke(mTeleMgrInstance, MIUI_TELEPHONY_MANAGER_CLASSNAME,
                        "hasIccCard", null, null);
            } else if (null != object) {
                result = (Boolean) invoke(object, MIUI_TELEPHONY_SUBSCRIPTION_INFO_CLASSNAME,
                        "isActivated", null, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public SmsManager getSmsManager(Context context, int subId) {
        // Tries MIUI SmsManager.getDefault(slot).getSmsManager(), then the platform's
        // SmsManager.getDefault(int) through reflection, then SmsManager.getDefault(). Each
        // failure is logged before the next attempt.
        int slot = subId < 0 ? getDefaultInsertedSlotId(context) : subId;
        Object msgManager = null;
        try {
            msgManager = ReflectUtil.invokeStaticMethod(
                "miui.telephony.SmsManager", "getDefault", new Object[] { slot }, new Class[] { int.class });
            return (SmsManager) ReflectUtil.invokeMethod(
                msgManager, "getSmsManager", (Object[]) null, (Class[]) null);
        } catch (Exception e) {
            e.printStackTrace();
            log.warn("miui.telephony.SmsManager not found, try standard Android API.", e);
            try {
               return (SmsManager) SmsManager.class
                    .getDeclaredMethod("getDefault", int.class).invoke(null, slot);
            } catch (Exception e1) {
                e1.printStackTrace();
                log.warn("android.telephony.SmsManager.getDefault(int.class) not found, try getDefault().", e1);
                return SmsManager.getDefault();
            }
        }
    }

    /**
     * Null when the MIUI class or its getDefault cannot be reached; isVaild depends on that.
     */
    private static Object getTeleMgrInstance() {
        Object teleInstance = null;
        try {
            Class<?> cls = Class.forName(MIUI_TELEPHONY_MANAGER_CLASSNAME);
            Method method = cls.getDeclaredMethod("getDefault");
            teleInstance = method.invoke(null);
        } catch (Exception e) {
        }
        return teleInstance;
    }

    private static Object getSubscriptionMgrInstance() {
        Object subInstance = null;
        try {
            Class<?> cls = Class.forName(MIUI_TELEPHONY_SUBSCRIPTION_MANAGER);
            Method method = cls.getDeclaredMethod("getDefault");
            subInstance = method.invoke(null);
        } catch (Exception e) {
        }
        return subInstance;
    }

    /**
     * Both counters return 0 when the reflective call fails or yields null.
     */
    private int getSubscriptionInfoCount() {
        try {
            Object result = invoke(mSubscriptionMgr, MIUI_TELEPHONY_SUBSCRIPTION_MANAGER,
                    "getSubscriptionInfoCount", null, null);
            return null != result ? ((Integer) result) : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private int getIccCardCount() {
        try {
            Object result = invoke(mTeleMgrInstance, MIUI_TELEPHONY_MANAGER_CLASSNAME, "getIccCardCount", null, null);
            return null != result ? ((Integer) result) : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Finds a method declared on the named class and calls it on instance, which is null for
     * static methods. Null parameterTypes and args mean a method with no arguments. Any lookup or
     * call failure is printed and returns null.
     */
    private static Object invoke(Object instance, String className, String funcName,
            Class<?>[] parameterTypes, Object[] args) {
        Object result = null;
        try {
            Class<?> cls = Class.forName(className);
            Method method = cls.getDeclaredMethod(funcName, parameterTypes);
            result = method.invoke(instance, args);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a field declared on the named class itself, static when instance is null; any failure
     * returns null.
     */
    private static Object getField(Object instance, String className, String fieldName) {
        try {
            Class<?> cls = Class.forName(className);
            Field field = cls.getDeclaredField(fieldName);
            return field.get(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getCallSimIdFieldName() {
        return "simid";
    }

    @Override
    public String getSmsSimIdFieldName() {
        return "sim_id";
    }
}
