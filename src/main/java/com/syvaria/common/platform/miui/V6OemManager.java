/*
 * Platform manager for MIUI builds whose ro.miui.ui.version.code is at least 4. The constructor
 * picks a multi-SIM backend once, preferring V6MSimOldMgr over V7MSimMgr. The SIM queries forward
 * to that backend, or give fixed fallbacks when neither backend is available. It also places calls
 * through intents and sends SMS through SmsUtil in an order that depends on the phone type.
 * Special dialer sequences go to the helper that matches the backend, and speech recognition is
 * supplied as an IflytekAsr.
 */
package com.syvaria.common.platform.miui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemProperties;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.syvaria.common.foundation.asr.IAsr;
import com.syvaria.common.foundation.asr.IflytekAsr;
import com.syvaria.common.platform.IPlatformManager;
import com.syvaria.common.platform.PhoneUtil;
import com.syvaria.common.platform.SmsUtil;
import com.syvaria.home.BuildInfo;
import com.syvaria.library.log.JLogger;

import java.util.ArrayList;
import java.util.List;

public class V6OemManager implements IPlatformManager {

    private static final JLogger logger = JLogger.getLogger("V6OemManager");

    private static final int CODE_V6 = 4;
    private IMSimMgr mSimMgr;


    /**
     * The property read defaults to 0 when unset, so systems without it report false.
     */
    public static boolean isV6() {
        return SystemProperties.getInt("ro.miui.ui.version.code", 0) >= CODE_V6;
    }
	
	/**
	 * Checked in this order, so the old manager wins when both are valid; null leaves every SIM
	 * query on its fallback.
	 */
	private static IMSimMgr getSimMgr() {
		if (V6MSimOldMgr.isVaild()) {
			return new V6MSimOldMgr();
		}
		if (V7MSimMgr.isVaild()) {
			return new V7MSimMgr();
		}
		return null;
	}

    public V6OemManager() {
        // mSimMgr is fixed for the object's lifetime and stays null when neither backend is valid.
        mSimMgr = getSimMgr();
    }

    @Override
    public boolean isMSim() {
        return null == mSimMgr ? false : mSimMgr.isMSim();
    }

    @Override
    public Uri getIccUri(Context context, int simId) {
        return null == mSimMgr ? null : mSimMgr.getIccUri(context, simId);
    }

    @Override
    public String getSimIDKey() {
        return null == mSimMgr ? null : mSimMgr.getSimIDKey();
    }

    @Override
    public String getSmsSimIdFieldName() {
        return null == mSimMgr ? null : mSimMgr.getSmsSimIdFieldName();
    }

    @Override
    public String getCallSimIdFieldName() {
        return null == mSimMgr ? null : mSimMgr.getCallSimIdFieldName();
    }

    @Override
    public int getInsertedSimCount(Context context) {
    	// Without a backend the id mappings below answer 0, whereas V6MSimOldMgr echoes the input
    	// id when its lookup fails.
    	return null == mSimMgr ? 0 : mSimMgr.getInsertedSimCount(context);
    }

	@Override
	public int getSimIdByPhoneId(Context context, int phoneId) {
		return null == mSimMgr ? 0 : mSimMgr.getSimIdByPhoneId(context, phoneId);
	}

	@Override
	public int getPhoneIdBySimId(Context context, int simId) {
		return null == mSimMgr ? 0 : mSimMgr.getPhoneIdBySimId(context, simId);
	}

	@Override
	public boolean isPhoneExist(Context context, int phoneId) {
		return null == mSimMgr ? false : mSimMgr.isPhoneExist(context, phoneId);
	}

	@Override
	public boolean isSimReady(Context context, int phoneId) {
		return null == mSimMgr ? false : mSimMgr.isSimReady(context, phoneId);
	}

    @Override
    public boolean call(Context context, String phoneNumber, int simId) {
        try {
            logger.debug("call phoneNumber=" + phoneNumber);
            String uri = String.format("tel:%s", Uri.encode(phoneNumber));
            Intent intent = null;
            // With the emergency-call build flag on, CALL_PRIVILEGED is used for every number;
            // otherwise emergency numbers get ACTION_DIAL and all others ACTION_CALL.
            if (BuildInfo.ENABLE_EMERGENCY_CALL) {
                intent = new Intent("android.intent.action.CALL_PRIVILEGED", Uri.parse(uri));
            } else if (PhoneUtil.isEmergencyCall(phoneNumber)) {
            	uri = String.format("tel:%s", Uri.encode(phoneNumber, null));
            	intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
        		
        		PackageManager manager = context.getPackageManager();
            	List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
            	// Targets a contacts-app activity whose name lacks NonPhoneActivity; if several
            	// match, the last one in the list is set.
            	for (ResolveInfo info : infos) {
            		if (info.activityInfo.packageName.equals("com.android.contacts")) {
            			if (!info.activityInfo.name.contains("NonPhoneActivity")) {
            				intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            			}
            		}
            	}
            } else {
                intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
            }
            
            // -1 means no SIM choice, so no extra is added; otherwise the SIM id goes under the
            // key from getSimIDKey.
            if (simId != -1) {
              intent.putExtra(getSimIDKey(), simId);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            logger.warn("call Error=" + e);
            return false;
        }
    }

    @Override
    public boolean sendSms(Context context, String text, String destinationAddress, PendingIntent sentIntent, PendingIntent deliveredIntent, int simId) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // Devices whose phone type is PHONE_TYPE_NONE stop here with false.
        int phoneType = telephonyManager.getPhoneType();
        if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
            return false;
        }

        // Uses the backend's per-SIM SmsManager when there is one, else the default.
        SmsManager smsManager = null == mSimMgr ? SmsManager.getDefault() : mSimMgr.getSmsManager(context, simId);
        ArrayList<String> divMessageList = smsManager.divideMessage(text);
        if (divMessageList == null || divMessageList.isEmpty()) {
            return false;
        }

        // GSM/UMTS try by std api.
        if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
            if (SmsUtil._trySendSmsByStd(context, smsManager, divMessageList, destinationAddress, phoneType, sentIntent, deliveredIntent)) {
                return true;
            }
        }

        // try by system of miui reflect api if it exist.
        if (SmsUtil._trySendSmsByReflect(context, divMessageList, destinationAddress, phoneType, sentIntent, deliveredIntent)) {
            return true;
        }

        // non-GSM: try by std api after the reflect api.
        if (phoneType != TelephonyManager.PHONE_TYPE_GSM) {
            if (SmsUtil._trySendSmsByStd(context, smsManager, divMessageList, destinationAddress, phoneType, sentIntent, deliveredIntent)) {
                return true;
            }
        }

        // Reached only after every send attempt fails; the pending intents are cancelled before
        // false is returned.
        if (null != sentIntent) {
            sentIntent.cancel();
        }
        if (null != deliveredIntent) {
            deliveredIntent.cancel();
        }
        return false;
    }

    @Override
    public boolean handleSpecialCharSequence(Context context, String sequence, EditText contentEditor) {
    	// Follows the same backend priority as getSimMgr, choosing the special-sequence handler
    	// that matches the available MultiSimManager variant.
    	if (V6MSimOldMgr.isVaild()) {
    		return V6SpecialCharSequenceMgr.handleChars(context, sequence, contentEditor);
    	}
    	if (V7MSimMgr.isVaild()) {
    		return V7SpecialCharSequenceMgr.handleChars(context, sequence, contentEditor);
    	}
        return false;
    }

    @Override
    public IAsr createAsr(Context context) {
        return new IflytekAsr(context);
    }
}
