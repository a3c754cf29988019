/*
 * Implements IMSimMgr over MIUI's MultiSimManager and miui.telephony classes, reached only by
 * reflection. The constructor captures the MultiSimManager singleton once. Every query then calls
 * into it, or into its per-slot TelephonyManager, through the private invoke and getField helpers.
 * The multi-SIM flag and the slot-id key are cached after the first non-null read. Failures are
 * swallowed and mapped to fallbacks: the input id, slot 0, a count of 0, or null.
 */
package com.syvaria.common.platform.miui;

import android.content.Context;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class V6MSimOldMgr implements IMSimMgr {

	private static final String MIUI_MULTISIMMANAGER_CLASSNAME = "miui.telephony.MultiSimManager";

	private static final String MIUI_TELEPHONY_MANAGER_CLASSNAME = "miui.telephony.TelephonyManager";

	private static final String MIUI_SLOT_ID_FIELDNAME = "SLOT_ID";

	private static final String MIUI_SUPPORT_MULITI_SIM = "isMultiSimSupported";
	
	private static final String MIUI_GET_AVAILABLE_SIM_COUNT = "getAvailableSimCount";
	
	private static final int MAX_SIM_COUNT = 2;

	/**
	 * Null when MultiSimManager is absent; instance calls on it then fail inside invoke and return
	 * their fallbacks.
	 */
	private Object mMSimMgrInstance = null;

	private Boolean mIsMSim = null;
	
	private String mSlotId = null;

	public V6MSimOldMgr() {
		mMSimMgrInstance = getMulitSimManagerInstance();
	}
	
	/**
	 * True when MultiSimManager.getInstance() can be reached and returns non-null; V6OemManager
	 * uses this to choose this backend.
	 */
	public static boolean isVaild() {
		return null != getMulitSimManagerInstance();
	}

	public boolean isMSim() {
    	// Only a non-null result is cached, so a failed lookup is retried on the next call and
    	// reports false meanwhile.
    	if (null == mIsMSim) {
    		try {
    			mIsMSim = (Boolean) invoke(mMSimMgrInstance, MIUI_MULTISIMMANAGER_CLASSNAME, MIUI_SUPPORT_MULITI_SIM, null, null);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
		return (null != mIsMSim) && (true == mIsMSim);
    }

    public Uri getIccUri(Context context, int simId) {
    	int slotId = simId;
    	// -1 means no SIM was chosen. On a multi-SIM device the first slot in 0..1 that has a card
    	// is used (slot 1 if only it has one), and the value stays -1 if neither does. Single-SIM
    	// devices use slot 0.
    	if (slotId == -1) {
    		if (isMSim()) {
    			for (int i = 0; i < MAX_SIM_COUNT; i++) {
    				if (isSimInsert(context, i)) {
    					slotId = i;
    					break;
    				}
    			}
    		} else {
    			slotId = 0;
    		}
    	}
        // The slot is appended as a query parameter whose name comes from getSimIDKey.
        return Uri.parse("content://icc/adn").buildUpon().appendQueryParameter(getSimIDKey(), String.valueOf(slotId)).build();
    }

    public String getSimIDKey() {
    	// Reads the SLOT_ID field through the manager instance; a null result is not cached and is
    	// read again next time.
    	if (null == mSlotId) {
    		try {
				mSlotId = (String) getField(mMSimMgrInstance, MIUI_MULTISIMMANAGER_CLASSNAME, MIUI_SLOT_ID_FIELDNAME);
			} catch (Exception e) {
			}
    	}
    	return mSlotId;
    }

    public int getInsertedSimCount(Context context) {
    	int count = 0;
    	try {
    		Integer value = (Integer) invoke(mMSimMgrInstance, MIUI_MULTISIMMANAGER_CLASSNAME, MIUI_GET_AVAILABLE_SIM_COUNT, null, null);
    		if (null != value) {
    			count = value;
    		}
    	} catch (Exception e) {
    	}
    	return count;
    }

	@Override
	public int getSimIdByPhoneId(Context context, int phoneId) {
		int simId = phoneId;
		try {
			Class<?> cls = Class.forName("miui.telephony.SimInfoManager");
			Method method = cls.getMethod("getSimIdBySlotId", Context.class, long.class);
			// Method.invoke unboxes the Integer and widens it to the long parameter. The result is
			// parsed from its string form, and on any failure the phone id is returned as the SIM
			// id.
			Object value = method.invoke(null, context, Integer.valueOf(phoneId));
			simId = Integer.valueOf(value.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return simId;
	}

	@Override
	public int getPhoneIdBySimId(Context context, int simId) {
		int phoneId = simId;
		try {
			Class<?> cls = Class.forName("miui.telephony.SimInfoManager");
			Method method = cls.getDeclaredMethod("getSlotIdBySimInfoId", Context.class, long.class);
			Object value = method.invoke(null, context, Integer.valueOf(simId));
			phoneId = Integer.valueOf(value.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phoneId;
	}

	@Override
	public boolean isPhoneExist(Context context, int phoneId) {
		return isSimInsert(context, phoneId);
	}

	@Override
	public boolean isSimReady(Context context, int phoneId) {
    	// Starts true, so a failure anywhere below, such as a null SIM state, reports the SIM as
    	// ready. Only a radio reported off, or a state other than SIM_STATE_READY, gives false.
    	boolean isSimReady = true;
    	try {
    		//check radio
    		int sid = phoneId;
    		// A negative phone id is replaced by the first slot with a card, as chosen by
    		// getDefaultInsertedSlotId.
    		if (phoneId < 0) {
    			sid = getDefaultInsertedSlotId(context);
    		}
    		Object miuiTelephonyManager = invoke(mMSimMgrInstance, MIUI_MULTISIMMANAGER_CLASSNAME, "getTelephonyManager", 
    				new Class<?>[]{Context.class, int.class}, new Object[]{context, sid});
    		Object isRadioOnValue = invoke(miuiTelephonyManager, MIUI_TELEPHONY_MANAGER_CLASSNAME, "isRadioOn", null, null);
    		if ((null != isRadioOnValue) && (!((Boolean) isRadioOnValue).booleanValue())) {
    			return false;
    		}
    		//check sim state
    		Object obj = invoke(miuiTelephonyManager, MIUI_TELEPHONY_MANAGER_CLASSNAME, "getSimState", null, null);
    		isSimReady = ((Integer) obj).intValue() == TelephonyManager.SIM_STATE_READY;
    	} catch (Exception e) {
    	}
    	return isSimReady;
	}
	
	/**
	 * Returns the lowest slot in 0..MAX_SIM_COUNT-1 that reports a card, or 0 when none does or
	 * the device is single-SIM.
	 */
	private int getDefaultInsertedSlotId(Context context) {
		int slotId = 0;
		if (isMSim()) {
			for (int i = 0; i < MAX_SIM_COUNT; i++) {
				if (isSimInsert(context, i)) {
					slotId = i;
					break;
				}
			}
		}
		return slotId;
	}
	
	/**
	 * Gets the per-slot miui TelephonyManager from MultiSimManager and calls hasIccCard on it; a
	 * null answer or any failure counts as no card.
	 */
	private boolean isSimInsert(Context context, int slotId) {
		boolean ret = false;
		try {
			Class<?> cls = Class.forName(MIUI_TELEPHONY_MANAGER_CLASSNAME);
			Method method = cls.getDeclaredMethod("hasIccCard");
			Object miuiTelephonyManager = invoke(mMSimMgrInstance, MIUI_MULTISIMMANAGER_CLASSNAME, "getTelephonyManager", 
					new Class<?>[]{Context.class, int.class}, new Object[]{context, slotId});
			Object val = method.invoke(miuiTelephonyManager);
			if (null != val) {
				ret = ((Boolean) val).booleanValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
    public SmsManager getSmsManager(Context context, int simId) {
		SmsManager smsManager = null;
		int slotId = simId;
    	// Negative SIM ids resolve to the default inserted slot before SmsManager.getDefault(int)
    	// is looked up; if that overload is missing or throws, the plain default SmsManager is
    	// used.
    	if (simId < 0) {
    		slotId = getDefaultInsertedSlotId(context);
    	}
    	try {
    		Method method = SmsManager.class.getDeclaredMethod("getDefault", int.class);
    		smsManager = (SmsManager) method.invoke(null, slotId);
    	} catch (Exception e) {
    		e.printStackTrace();
    		smsManager = SmsManager.getDefault();
    	}
    	return smsManager;
    }

	@Override
	public String getSmsSimIdFieldName() {
		return "sim_id";
	}
	
	@Override
	public String getCallSimIdFieldName() {
		return "simid";
	}

	private static Object getMulitSimManagerInstance() {
    	Object multiSimMgr = null;
    	try {
			Class<?> cls = Class.forName(MIUI_MULTISIMMANAGER_CLASSNAME);
			Method method = cls.getDeclaredMethod("getInstance");
			multiSimMgr = method.invoke(null);
		} catch (Exception e) {
		}
		return multiSimMgr;
	}

	private static Object invoke(Object handler, String clsName, String methodName, Class<?>[] params, Object[] values) {
		Object obj = null;
		try {
			Class<?> cls = Class.forName(clsName);
			Method method = cls.getDeclaredMethod(methodName, params);
			obj = method.invoke(handler, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	private static Object getField(Object handler, String clsName, String fieldName) {
		Object obj = null;
		try {
			Class<?> cls = Class.forName(clsName);
			Field field = cls.getDeclaredField(fieldName);
			obj = field.get(handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
}
