/*
 * Provides the default phone-platform support for dual-SIM devices. It finds out which SIM slots
 * hold a card and are ready by calling the state methods of the standard and vendor telephony
 * classes through reflection, and it then places calls and sends SMS through a chosen slot. The
 * multi-SIM flag, the inserted-SIM count and the per-slot existence and readiness answers are
 * cached, each under its own static lock. A SIM_STATE_CHANGED receiver registered in the
 * constructor empties those caches, so unregeisterReceiver must be called once the instance is no
 * longer needed. Every slot lookup converts a phone id to a SIM id through getSimIdByPhoneId.
 */
package com.syvaria.common.platform;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.syvaria.common.foundation.asr.IAsr;
import com.syvaria.common.foundation.asr.IflytekAsr;
import com.syvaria.home.BuildInfo;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class DefaultOemManager implements IPlatformManager
{
	private static final String TAG = DefaultOemManager.class.getSimpleName();
	
	/**
	 * Platform types listed here make isInBlack return true; checkIsMsim is the only caller shown.
	 */
	private static PlatformType[] BLACK_PLATFORM_LIST = new PlatformType[]{
		PlatformType.VIVO_Y33
	};
	
	/**
	 * Compares the current platform type with each listed type and returns true on the first
	 * match, or false when the list holds no match.
	 */
	private boolean isInBlack() 
	{
		for (PlatformType platformType : BLACK_PLATFORM_LIST) {
			if (Plaforms.getCurPlatformType() == platformType) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Class and method names that the reflective probes below look up on the standard and vendor
	 * telephony classes; a probe that fails on a name quietly moves on to the next one.
	 */
	private static final String CPTELEPHONYMANAGER = "com.yulong.android.telephony.CPTelephonyManager";
	private static final String MSIMTELEPHONYMANAGER = "android.telephony.MSimTelephonyManager";
	private static final String GETDEFAULT = "getDefault";
	private static final String GETSECONDARY = "getSecondary";
	private static final String GETSIMSTATE = "getSimState";
	private static final String GETSIMSTATEGEMINI = "getSimStateGemini";
	private static final String GETSTATUSOFMUTLIMODECARD = "getStatusOfMutliModeCard";
	private static final String GETDUALSIMSTATE = "getDualSimState";
	private static final String GETPHONECOUNT = "getPhoneCount";
	private static final String ISMULTISIM = "isMultiSim";
	private static final String ISMULTISIMENABLED = "isMultiSimEnabled";
	private static final String GETSMSMANAGERFORSUBSCRIBER = "getSmsManagerForSubscriber";

	/**
	 * Kept for the lifetime of the instance, because it is used for every query, system-service
	 * lookup and receiver registration.
	 */
	private Context mContext;

	/**
	 * A null value means the multi-SIM answer has not been computed since the last cache clear.
	 */
	private Boolean mIsMsim = null;
	/**
	 * The locks are static while the fields they guard belong to the instance, so all instances
	 * share one lock for each cache.
	 */
	private static final byte[] IS_MSIM_LOCK = new byte[0];

	/**
	 * A value of -1 means the count has not been computed yet; any value of 0 or more is a cached
	 * answer.
	 */
	private int mInsertedSimCount = -1;
	private static final byte[] INSERTED_SIM_COUNT_LOCK = new byte[0];

	/**
	 * Maps a phone id, with -1 meaning any slot, to the cached existence answer; the table is
	 * created on first use and emptied by clearCache.
	 */
	private Hashtable<Integer, Boolean> mSimExistsHT;
	private static final byte[] SIM_EXISTS_HT_LOCK = new byte[0];

	/**
	 * Same layout as mSimExistsHT, but it caches readiness answers.
	 */
	private Hashtable<Integer, Boolean> mSimReadyHT;
	private static final byte[] SIM_READY_HT_LOCK = new byte[0];

	/**
	 * Slot numbers as used by call and sendSms: slot 1 is 0, slot 2 is 1, and -1 means no slot was
	 * chosen.
	 */
	protected static final int SIM_DEFAULT_UNKNOWN_ID = -1;
	protected static final int SIM1_DEFAULT_ID = 0;
	protected static final int SIM2_DEFAULT_ID = 1;

	/**
	 * call puts the same SIM id under every key in this list, so a dialer that reads any one of
	 * these extras receives the slot.
	 */
	private static final String[] DUAL_SIM_KEYS = new String[] {
		"subscription",
		"Subscription",
		"com.android.phone.extra.slot",
		"phone",
		"com.android.phone.DialingMode",
		"simId",
		"simnum",
		"phone_type",
		"simSlot",
		"phone_id",
		"phoneId",
		"sim_id",
	};

	/**
	 * Column names in the SMS and call-log tables are lowercased and then compared with these four
	 * values.
	 */
	private static final String PHONE_ID = "phone_id";
	private static final String SIM_ID = "sim_id";
	private static final String PHONEID = "phoneid";
	private static final String SIMID = "simid";

	/**
	 * Found SMS column name. mHasChackSmsSimIdFieldName records that a search already failed, so
	 * the provider is not queried again.
	 */
	private String mSmsSimIdFieldName;
	private boolean mHasChackSmsSimIdFieldName;
	private static final byte[] SMS_SIMID_FIELD_NAME_LOCK = new byte[0];

	/**
	 * The call-log counterpart of the SMS fields above; a column name found here is stored and
	 * reused.
	 */
	private String mCallSimIdFieldName;
	private boolean mHasChackCallSimIdFieldName;
	private static final byte[] CALL_SIMID_FIELD_NAME_LOCK = new byte[0];

	/**
	 * Stores the first ADN URI pattern that answered a query; clearCache does not reset it, so it
	 * lasts for the whole instance.
	 */
	private String mAdnFormat;

	private static final String ADN_FORMAT1 = "content://icc/adn%s";
	private static final String ADN_FORMAT2 = "content://icc/adn/%s";
	private static final String ADN_FORMAT3 = "content://icc%s/adn";
	private static final String ADN_FORMAT4 = "content://icc/%s/adn";
	private static final String ADN_FORMAT5 = "content://icc/adn?slot_id=%s";
	/**
	 * Has no %s, so String.format ignores the SIM id and every slot maps to this same URI.
	 */
	private static final String ADN_DEFAULT = "content://icc/adn";
	private static final byte[] ADN_FORMAT_LOCK = new byte[0];

	/**
	 * Registers the SIM state receiver at once, so the caches start being invalidated from
	 * construction onward.
	 */
	public DefaultOemManager(Context context) {
		mContext = context;
		registerReceiver();
	}

	@Override
	public boolean isMSim() {
		// Caches the multi-SIM answer until a SIM_STATE_CHANGED broadcast clears it.
		synchronized (IS_MSIM_LOCK) {
			if (mIsMsim != null) {
				return mIsMsim;
			}
			mIsMsim = checkIsMsim();
			return mIsMsim;
		}
    }

	private boolean checkIsMsim()
	{
		if (isInBlack()) 
		{
			return false;
		}
		return false;
	}

	/**
	 * Returns CheckIsMsimFalg.YES or NO from the first call that succeeds. It tries static
	 * isMultiSim, then static isMultiSimEnabled, and, when an instance is given, the same two
	 * methods on that instance. OBJECT_IS_NULL means the class was null or every call failed.
	 */
	private int checkIsMsim(Class<?> clazz, Object instance)
	{
		if (clazz == null) {
			return CheckIsMsimFalg.OBJECT_IS_NULL;
		}
		try {
			// If the method returns a non-Boolean or null, the cast or the unboxing throws, which
			// leads to the next fallback.
			return ((Boolean) clazz.getMethod(ISMULTISIM).invoke(null)) ? CheckIsMsimFalg.YES : CheckIsMsimFalg.NO;
		} catch (Exception e) {
			try {
				return ((Boolean) clazz.getMethod(ISMULTISIMENABLED).invoke(null)) ? CheckIsMsimFalg.YES : CheckIsMsimFalg.NO;
			} catch (Exception e1) {
				if (instance != null) {
					try {
						return ((Boolean) clazz.getMethod(ISMULTISIM).invoke(instance)) ? CheckIsMsimFalg.YES : CheckIsMsimFalg.NO;
					} catch (Exception e2) {
						try {
							return ((Boolean) clazz.getMethod(ISMULTISIMENABLED).invoke(instance)) ? CheckIsMsimFalg.YES : CheckIsMsimFalg.NO;
						} catch (Exception e3) {
							return CheckIsMsimFalg.OBJECT_IS_NULL;
						}
					}
				}
				return CheckIsMsimFalg.OBJECT_IS_NULL;
			}
		}
	}

	/**
	 * Finds a contacts-on-SIM provider URI for the slot. A cached pattern is used directly;
	 * otherwise each pattern is tested by querying it, and the first one whose query returns
	 * columns is stored. When none answers, the default URI is stored and returned.
	 */
	@Override
	public Uri getIccUri(Context context, int phoneId) {
		synchronized (ADN_FORMAT_LOCK) {
			int simId = getSimIdByPhoneId(context, phoneId);
			if (!TextUtils.isEmpty(mAdnFormat)) {
				// The cached pattern is reused for every later slot, so a pattern found with slot
				// 0 also builds the URI for slot 1.
				return Uri.parse(String.format(mAdnFormat, simId));
			}
			String uriString = String.format(ADN_FORMAT1, simId);
			if (isProviderUriValid(uriString)) {
				mAdnFormat = ADN_FORMAT1;
				return Uri.parse(uriString);
			}
			uriString = String.format(ADN_FORMAT2, simId);
			if (isProviderUriValid(uriString)) {
				mAdnFormat = ADN_FORMAT2;
				return Uri.parse(uriString);
			}
			uriString = String.format(ADN_FORMAT3, simId);
			if (isProviderUriValid(uriString)) {
				mAdnFormat = ADN_FORMAT3;
				return Uri.parse(uriString);
			}
			uriString = String.format(ADN_FORMAT4, simId);
			if (isProviderUriValid(uriString)) {
				mAdnFormat = ADN_FORMAT4;
				return Uri.parse(uriString);
			}
			uriString = String.format(ADN_FORMAT5, simId);
			if (isProviderUriValid(uriString)) {
				mAdnFormat = ADN_FORMAT5;
				return Uri.parse(uriString);
			}
			mAdnFormat = ADN_DEFAULT;
			return Uri.parse(ADN_DEFAULT);
		}
	}

	/**
	 * Returns true only when a query on the URI returns a non-null cursor with at least one
	 * column.
	 */
	private boolean isProviderUriValid(String uriString) {
		if (TextUtils.isEmpty(uriString)) {
			return false;
		}
		Uri uri = Uri.parse(uriString);
		return isProviderUriValid(uri);
	}

	private boolean isProviderUriValid(Uri uri) {
		if (uri == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			// Uses a null projection, selection and sort so the provider returns all its columns.
			// An exception such as a missing permission is printed and counts as invalid.
			cursor = mContext.getContentResolver().query(uri, null, null, null, null);
			if (cursor == null) {
				return false;
			}
			int columnCount = cursor.getColumnCount();
			return columnCount > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}


	@Override
	public String getSmsSimIdFieldName()
	{
		// Looks in the SMS provider for a column holding the SIM id. The first column, in table
		// order, whose lowercased name matches one of the four names wins; a failed search sets
		// the check flag so later calls return null at once.
		synchronized (SMS_SIMID_FIELD_NAME_LOCK) {
			if (!TextUtils.isEmpty(mSmsSimIdFieldName)) {
				return mSmsSimIdFieldName;
			}
			// A negative result stays until the instance is discarded, because clearCache does not
			// reset this flag.
			if (mHasChackSmsSimIdFieldName) {
				return null;
			}
			Cursor cursor = null;
			try {
				Uri uri = Uri.parse("content://sms");
				cursor = mContext.getContentResolver().query(uri, null, null, null, null);
				if (cursor == null) {
					mHasChackSmsSimIdFieldName = true;
					return null;
				}
				// A found name is returned without being stored, so a later call queries the
				// provider again.
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					String name = cursor.getColumnName(i).toLowerCase(Locale.getDefault());
					if (SIM_ID.equals(name)) {
						return SIM_ID;
					}
					if (PHONE_ID.equals(name)) {
						return PHONE_ID;
					}
					if (SIMID.equals(name)) {
						return SIMID;
					}
					if (PHONEID.equals(name)) {
						return PHONEID;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			mHasChackSmsSimIdFieldName = true;
			return null;
		}
	}

	@Override
	public String getCallSimIdFieldName()
	{
		// Same search as getSmsSimIdFieldName, run over the call-log columns. A found name is
		// stored, so later calls return it without a query.
		synchronized (CALL_SIMID_FIELD_NAME_LOCK) {
			if (!TextUtils.isEmpty(mCallSimIdFieldName)) {
				return mCallSimIdFieldName;
			}
			if (mHasChackCallSimIdFieldName) {
				return null;
			}
			Cursor cursor = null;
			try {
				Uri uri = CallLog.Calls.CONTENT_URI;
				cursor = mContext.getContentResolver().query(uri, null, null, null, null);
				if (cursor == null) {
					mHasChackCallSimIdFieldName = true;
					return null;
				}
				// Matching follows column order, not name order: when a phone_id column comes
				// before a sim_id column, phone_id is returned.
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					String name = cursor.getColumnName(i).toLowerCase(Locale.getDefault());
					if (SIM_ID.equals(name)) {
						mCallSimIdFieldName = SIM_ID;
						return SIM_ID;
					}
					if (PHONE_ID.equals(name)) {
						mCallSimIdFieldName = PHONE_ID;
						return PHONE_ID;
					}
					if (SIMID.equals(name)) {
						mCallSimIdFieldName = SIMID;
						return SIMID;
					}
					if (PHONEID.equals(name)) {
						mCallSimIdFieldName = PHONEID;
						return PHONEID;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// Also reached after an exception, so a failed query is remembered as "no column" as
			// well.
			mHasChackCallSimIdFieldName = true;
			return null;
		}
	}

	@Override
	public int getInsertedSimCount(Context context)
	{
		// The context parameter is not used; the count comes from mContext and is cached until the
		// next SIM state change.
		synchronized (INSERTED_SIM_COUNT_LOCK) {
			if (mInsertedSimCount > -1) {
				return mInsertedSimCount;
			}
			mInsertedSimCount = getInsertedSimCount();
			return mInsertedSimCount;
		}
	}

	@Override
	public boolean isPhoneExist(Context context, int phoneId) {
		// Answers whether a card is present in a slot, with -1 meaning any slot. The answer for
		// each phone id is cached, including false answers.
		synchronized (SIM_EXISTS_HT_LOCK) {
			if (mSimExistsHT == null) {
				mSimExistsHT = new Hashtable<Integer, Boolean>();
			} else if (mSimExistsHT.containsKey(phoneId)) {
				return mSimExistsHT.get(phoneId);
			}
			boolean result = false;
			// Other negative ids besides -1 also take the any-slot branch below.
			if (phoneId > -1) {
				// On a device that is not multi-SIM, only phone id 0 can exist.
				if (!isMSim() && phoneId > 0) {
					result = false;
				} else {
					int simId = getSimIdByPhoneId(context, phoneId);
					// SimManager answers with three states: -1 means the class cannot be used, so
					// the code falls back to the TelephonyManager state; 0 means the slot is not
					// among the active SIMs; 1 means it is.
					switch (checkActiveSimStateInSimManager(simId)) {
					case -1:
						result = isSimInserted(simId);
						break;
					case 0:
						result = false;
						break;
					case 1:
						result = true;
						break;
					}
				}
			} else {
				// Short-circuit order: a SimManager count first, then the single-SIM state, then
				// slots 0 and 1; the first check that succeeds ends the probing.
				if (checkActiveSimCountInSimManager() > 0
						|| isSimInserted() 
						|| isSimInserted(getSimIdByPhoneId(context, 0))
						|| isSimInserted(getSimIdByPhoneId(context, 1))) 
				{
					result = true;
				}
			}
			// Stored even when false, so a missing card is not probed again until clearCache runs.
			mSimExistsHT.put(phoneId, result);
			return result;
		}
	}

	@Override
	public boolean isSimReady(Context context, int phoneId) {
		// Only -1 means any slot here; any other id, including other negatives, is passed to
		// isSimReady(int) as a SIM id.
		synchronized (SIM_READY_HT_LOCK) {
			if (mSimReadyHT == null) {
				mSimReadyHT = new Hashtable<Integer, Boolean>();
			} else if (mSimReadyHT.containsKey(phoneId)) {
				return mSimReadyHT.get(phoneId);
			}
			boolean result = false;
			if (phoneId != -1) {
				result = isSimReady(getSimIdByPhoneId(context, phoneId));
			}  else {
				if (isSimReady() 
						|| isSimReady(getSimIdByPhoneId(context, 0))
						|| isSimReady(getSimIdByPhoneId(context, 1))) 
				{
					result = true;
				}
			}
			mSimReadyHT.put(phoneId, result);
			return result;
		}
	}

	/**
	 * Builds a call intent for the number, picks a slot, tags the intent with the slot and starts
	 * it. Returns true once startActivity returns, and false if any step throws.
	 */
	@Override
	public boolean call(Context context, String tel, int phoneId) {
		try {
			Log.d(TAG, "call phoneNumber="+tel);
			Intent intent;
	        // When the build enables emergency calls, every number goes out as CALL_PRIVILEGED,
	        // and the emergency check below is skipped.
	        if (BuildInfo.ENABLE_EMERGENCY_CALL) {
	            intent = new Intent("android.intent.action.CALL_PRIVILEGED", Uri.parse(String.format("tel:%s", Uri.encode(tel))));
	        } else {
	         	if (!PhoneUtil.isEmergencyCall(tel)) {
	         		intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", Uri.encode(tel))));
	         	} else {
	         		// Emergency numbers go through the contacts dialer instead of a direct call
	         		intent = new Intent(Intent.ACTION_DIAL,
	         				Uri.parse(String.format("tel:%s", Uri.encode(tel, null)))
	         		);
	         		// Pins the dial intent to a contacts-package activity whose name does not
	         		// contain NonPhoneActivity; when several match, the last one in the list is
	         		// used.
	         		List<ResolveInfo> listRes = context.getPackageManager().queryIntentActivities(intent, 0);
	         		for (ResolveInfo info : listRes) {
	         			String pkg = info.activityInfo.packageName;
	         			String name = info.activityInfo.name;
	         			if (pkg.equals("com.android.contacts") && !name.contains("NonPhoneActivity")) {
	         				intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
	         			}
	         		}
	         	}
	        }
	        int finalCallPhoneId = -1;
	        // An explicit slot, or any id on a single-SIM device, is used as given, and that can
	        // leave -1. Otherwise the first ready slot among 0 and 1 is picked.
	        if (phoneId != -1 || !isMSim()) {
	        	finalCallPhoneId = phoneId;
	        } else {
		        for (int i = 0; i < 2; i++) {
					if (isSimReady(context, i)) {
						finalCallPhoneId = i;
						break;
					}
				}
	        }
	        // With no slot chosen, no dual-SIM extras are added, and addExtraPhoneAccountHandle
	        // returns early as well.
	        if (finalCallPhoneId >= 0) {
	        	int simId = getSimIdByPhoneId(context, finalCallPhoneId);
	        	for (String key : DUAL_SIM_KEYS) {
					intent.putExtra(key, simId);
				}
	        }
	        addExtraPhoneAccountHandle(context, finalCallPhoneId, intent);
	        context.startActivity(intent);
			return true;
		} catch (Exception e) {
			Log.d(TAG, "sysMakeCallTo Error="+e);
		}
		return false;
	}
	
	/**
	 * On Android M and later, adds the phone account whose index in the call-capable account list
	 * equals the slot's SIM id. A missing field or method, or an index past the end of the list,
	 * throws; the exception is printed and the intent is left without the extra.
	 */
	private void addExtraPhoneAccountHandle(Context context, int finalCallPhoneId, Intent intent) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (finalCallPhoneId < 0) {
					return;
				}
				String contextString = null;
				Field field = Context.class.getField("TELECOM_SERVICE");
				// TELECOM_SERVICE is a static field, so the object argument passed to get is
				// ignored.
				contextString = (String) field.get(Context.class);
				if (contextString == null) {
					contextString = "telecom";
				}
				Object callServiceObject = context.getSystemService(contextString);
				Class<?> clazz = Class.forName("android.telecom.TelecomManager");
		
				Method callCapablePhoneAccountsMethod = clazz.getDeclaredMethod("getCallCapablePhoneAccounts", new Class[]{});
				@SuppressWarnings("unchecked")
				List<Object> accountList = (List<Object>) callCapablePhoneAccountsMethod.invoke(callServiceObject, new Object[]{});
				
				String extraKey = null;
				Field extraField = clazz.getField("EXTRA_PHONE_ACCOUNT_HANDLE");
				extraKey = (String) extraField.get(clazz);
				if (extraKey == null) {
					extraKey = "android.telecom.extra.PHONE_ACCOUNT_HANDLE";
				}
				// Index example: phone id 1 maps to SIM id 1 and takes the second account, so it
				// needs at least two call-capable accounts.
				intent.putExtra(extraKey, (Parcelable) accountList.get(getSimIdByPhoneId(context, finalCallPhoneId))) ;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a text through a chain of methods, and the first one that succeeds returns true. The
	 * order is: the standard SMS manager when one SIM is known, then the multi-SIM sender on the
	 * chosen or first ready slot (or on both slots in turn), then the standard and reflective
	 * helpers again.
	 */
	@Override
	public boolean sendSms(Context context, String msg, String tel,
			PendingIntent sentIntent, PendingIntent deliveryIntent, int phoneId)
	{
		TelephonyManager telMan = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType = telMan.getPhoneType();
		// A device without a phone radio cannot send, so the method returns before any pending
		// intent is touched.
		if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
			return false;
		}
		SmsManager smsManager = getDefaultSmsManager(getSimIdByPhoneId(context, phoneId));
		// The parts are split by the SMS manager for the requested slot, or by the default manager
		// when that slot has none, and these same parts are used on every later path.
		ArrayList<String> divideMessage = smsManager.divideMessage(msg);
		if (divideMessage == null || divideMessage.isEmpty()) {
			return false;
		}
		int simCount = getInsertedSimCount(context);
		// The standard path is tried first when exactly one SIM is counted, or when no SIM is
		// counted but the line number is known.
		if ((!TextUtils.isEmpty(telMan.getLine1Number()) && simCount < 1) || simCount == 1) {
			if (SmsUtil._trySendSmsByStd(
							context, smsManager, divideMessage, tel, 
							phoneType, sentIntent, deliveryIntent))
			{
				return true;
			}
		}
		boolean isSimReady = false;
		// An explicit phone id is treated as ready without a check. With -1, the first ready slot
		// is used; for example, if slot 0 is not ready and slot 1 is, phoneId becomes 1.
		if (phoneId != -1) {
			isSimReady = true;
		} else {
			if (isSimReady(context, 0)) {
				isSimReady = true;
				phoneId = 0;
			} else if (isSimReady(context, 1)) {
				isSimReady = true;
				phoneId = 1;
			}
		}
		if (isSimReady) {
			if (getSmsSender().sendMultipartTextMessage(
							context, tel, null, divideMessage, 
							SmsUtil._wrapPendingIntentArrayList(sentIntent, divideMessage.size()),
							SmsUtil._wrapPendingIntentArrayList(deliveryIntent, divideMessage.size()),
							getSimIdByPhoneId(context, phoneId)))
			{
				return true;
			}
		} else {
			// With no ready slot, the multi-SIM sender is tried on slot 0 and then on slot 1.
			if (getSmsSender().sendMultipartTextMessage(
							context, tel, null, divideMessage, 
							SmsUtil._wrapPendingIntentArrayList(sentIntent, divideMessage.size()),
							SmsUtil._wrapPendingIntentArrayList(deliveryIntent, divideMessage.size()),
							getSimIdByPhoneId(context, 0)))
			{
				return true;
			}
			if (getSmsSender().sendMultipartTextMessage(
							context, tel, null, divideMessage, 
							SmsUtil._wrapPendingIntentArrayList(sentIntent, divideMessage.size()),
							SmsUtil._wrapPendingIntentArrayList(deliveryIntent, divideMessage.size()),
							getSimIdByPhoneId(context, 1)))
			{
				return true;
			}
		}
		// Reached when the multi-SIM sender fails as well, so the standard path can run a second
		// time here.
		if (SmsUtil._trySendSmsByStd(
						context, smsManager, divideMessage, tel, 
						phoneType, sentIntent, deliveryIntent))
		{
			return true;
		}
		if (SmsUtil._trySendSmsByReflect(
						context, divideMessage, tel, phoneType, 
						sentIntent, deliveryIntent))
		{
			return true;
		}
		// Cancels the caller's pending intents once every path has failed.
		if (sentIntent != null) {
			sentIntent.cancel();
		}
		if (deliveryIntent != null) {
			deliveryIntent.cancel();
		}
		return false;
	}

	private int adjustPhoneId(int phoneId) {
		if (Plaforms.getCurPlatformType() == PlatformType.VIVO_Y33) {
			return phoneId + 1;
		}
		return phoneId;
	}

	/**
	 * Phone ids and SIM ids are the same here; every slot lookup in this class goes through these
	 * two methods, so changing them changes every mapping.
	 */
	@Override
	public int getPhoneIdBySimId(Context context, int simId) {
		return simId;
	}

	@Override
	public int getSimIdByPhoneId(Context context, int phoneId) {
		return phoneId;
	}

	/**
	 * Returns the first key in DUAL_SIM_KEYS.
	 */
	@Override
	public String getSimIDKey() {
		return "subscription";
	}

	@Override
	public boolean handleSpecialCharSequence(Context context, String dialString, EditText phoneNumberEditView) {
		return DefaultSpecialCharSequenceMgr.handleChars(context, dialString, phoneNumberEditView);
	}

	/**
	 * Returns a new recognizer on each call; none is cached.
	 */
	@Override
	public IAsr createAsr(Context context) {
		return new IflytekAsr(context);
	}

	// ******************************SIM is ready**************************
	
	private boolean isSimReady() {
		// Reads the state of the default SIM through the plain TelephonyManager, which may differ
		// from the per-slot readings.
		return getSimState() == TelephonyManager.SIM_STATE_READY;
	}
	
	private boolean isSimReady(int simId) {
		// On a single-SIM device, any SIM id above slot 0's is not ready, and no probing takes
		// place.
		if (!isMSim() && simId > getSimIdByPhoneId(mContext, 0)) {
			return false;
		}
		return getSimState(simId) == TelephonyManager.SIM_STATE_READY;
	}
	
	private boolean checkSimReady(int simId) {
		return getSimState(simId) == TelephonyManager.SIM_STATE_READY;
	}

	// ******************************SIM is inserted******************************
	
	private boolean isSimInserted() {
		// A card counts as inserted when it is ready or locked behind a PIN, PUK or network lock;
		// absent, unknown and error states do not count.
		int state = getSimState();
		return state == TelephonyManager.SIM_STATE_READY 
				|| state == TelephonyManager.SIM_STATE_PIN_REQUIRED 
				|| state == TelephonyManager.SIM_STATE_PUK_REQUIRED
				|| state == TelephonyManager.SIM_STATE_NETWORK_LOCKED;
	}
	
	private boolean isSimInserted(int simId) {
		// Same single-SIM guard as isSimReady(int), so slot 1 reads as not inserted on such a
		// device.
		if (!isMSim() && simId > getSimIdByPhoneId(mContext, 0)) {
			return false;
		}
		int state = getSimState(simId);
		return state == TelephonyManager.SIM_STATE_READY 
				|| state == TelephonyManager.SIM_STATE_PIN_REQUIRED 
				|| state == TelephonyManager.SIM_STATE_PUK_REQUIRED
				|| state == TelephonyManager.SIM_STATE_NETWORK_LOCKED;
	}

	// ******************************SIM state******************************

	private static final int SIM_STATE_ERROR = -10000;

	/**
	 * Returns SIM_STATE_ERROR, a value outside the TelephonyManager states, when the service
	 * cannot be used, so the callers see neither ready nor inserted.
	 */
	private int getSimState() {
		try {
			TelephonyManager telTel = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			return telTel.getSimState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SIM_STATE_ERROR;
	}
	
	/**
	 * Probes one slot's state across vendor APIs and stops at the first reading that is not
	 * SIM_STATE_ERROR. The order is: TelephonyManager slot methods, first static and then on the
	 * system instance; the instance returned by getDefault(int); getSecondary for slot 1; then the
	 * MSimTelephonyManager and CPTelephonyManager classes.
	 */
	private int getSimState(int simId) {
		// A null instance asks for static methods, so instance methods throw here and the probe
		// falls through to the system instance below.
		int state = getSimState(TelephonyManager.class, null, simId);
		if (state != SIM_STATE_ERROR) {
			return state;
		}
		state = getSimState(TelephonyManager.class, (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE), simId);
		if (state != SIM_STATE_ERROR) {
			return state;
		}
		Object instance = null;
		try {
			// A getDefault(int) method is not part of standard TelephonyManager, so on most
			// devices this lookup throws and instance stays null.
			Method instanceMethod = TelephonyManager.class.getMethod(GETDEFAULT, int.class);
			instance = instanceMethod.invoke(null, simId);
		} catch (Exception e) {
		}
		if(instance != null)
		{
			// The per-slot instance is asked with no argument first, since it may already stand
			// for a single slot.
			state = getSimState(TelephonyManager.class, instance);
			if (state != SIM_STATE_ERROR) {
				return state;
			}
			state = getSimState(TelephonyManager.class, instance, simId);
			if (state != SIM_STATE_ERROR) {
				return state;
			}
		}
		// getSecondary is tried only for the id that getSimIdByPhoneId gives for phone 1.
		if (simId == getSimIdByPhoneId(mContext, 1)) {
			instance = null;
			try {
				Method instanceMethod = TelephonyManager.class.getMethod(GETSECONDARY);
				instance = instanceMethod.invoke(null);
			} catch (Exception e) {
			}
			if(instance != null)
			{
				state = getSimState(TelephonyManager.class, instance);
				if (state != SIM_STATE_ERROR) {
					return state;
				}
				state = getSimState(TelephonyManager.class, instance, simId);
				if (state != SIM_STATE_ERROR) {
					return state;
				}
			}
		}
		// Each vendor class is loaded only when present; a ClassNotFoundException just skips that
		// block.
		Class<?> clazz = null;
		try {
			clazz = Class.forName(MSIMTELEPHONYMANAGER);
		} catch (Exception e) {
		}
		if (clazz != null) {
			state = getSimState(clazz, null, simId);
			if (state != SIM_STATE_ERROR) {
				return state;
			}
			instance = null;
			try {
				Method instanceMethod = clazz.getMethod(GETDEFAULT);
				instance = instanceMethod.invoke(null);
			} catch (Exception e) {
			}
			if(instance != null)
			{
				state = getSimState(clazz, instance, simId);
				if (state != SIM_STATE_ERROR) {
					return state;
				}
			}
			instance = null;
			try {
				Method instanceMethod = clazz.getMethod(GETDEFAULT, int.class);
				instance = instanceMethod.invoke(null, simId);
			} catch (Exception e) {
			}
			if(instance != null)
			{
				state = getSimState(clazz, instance);
				if (state != SIM_STATE_ERROR) {
					return state;
				}
				state = getSimState(clazz, instance, simId);
				if (state != SIM_STATE_ERROR) {
					return state;
				}
			}
		}
		
		clazz = null;
		try {
			clazz = Class.forName(CPTELEPHONYMANAGER);
		} catch (Exception e) {
		}
		if (clazz != null) {

			instance = null;
			try {
				Method instanceMethod = clazz.getMethod(GETDEFAULT);
				instance = instanceMethod.invoke(null);
			} catch (Exception e) {
			}
			if(instance != null)
			{
				state = getSimState(clazz, instance, simId);
				if (state != SIM_STATE_ERROR) {
					return state;
				}
			}
		}
		// When every probe fails the slot is reported as absent, so isSimInserted and isSimReady
		// both return false for it.
		return TelephonyManager.SIM_STATE_ABSENT;
	}

	/**
	 * Tries the four state method names with no argument in a fixed order and returns the first
	 * result; SIM_STATE_ERROR means every name failed.
	 */
	private int getSimState(Class<?> clazz, Object instance)
	{
		int state = getSimState(clazz, instance, GETSIMSTATE);
		if (state != SIM_STATE_ERROR) {
			return state;
		}
		state = getSimState(clazz, instance, GETSIMSTATEGEMINI);
		if (state != SIM_STATE_ERROR) {
			return state;
		}
		state = getSimState(clazz, instance, GETSTATUSOFMUTLIMODECARD);
		if (state != SIM_STATE_ERROR) {
			return state;
		}
		state = getSimState(clazz, instance, GETDUALSIMSTATE);
		if (state != SIM_STATE_ERROR) {
			return state;
		}
		return SIM_STATE_ERROR;
	}

	/**
	 * Same order as above, but each method takes the SIM id as an int argument.
	 */
	private int getSimState(Class<?> clazz, Object instance, int simId)
	{
		int state = getSimState(clazz, instance, GETSIMSTATE, simId);
		if (state != SIM_STATE_ERROR) {
			return state;
		}
		state = getSimState(clazz, instance, GETSIMSTATEGEMINI, simId);
		if (state != SIM_STATE_ERROR) {
			return state;
		}
		state = getSimState(clazz, instance, GETSTATUSOFMUTLIMODECARD, simId);
		if (state != SIM_STATE_ERROR) {
			return state;
		}
		state = getSimState(clazz, instance, GETDUALSIMSTATE, simId);
		if (state != SIM_STATE_ERROR) {
			return state;
		}
		return SIM_STATE_ERROR;
	}

	/**
	 * Any failure maps to SIM_STATE_ERROR: a missing method, invoking an instance method on null,
	 * a non-Integer result, or a null result that fails to unbox.
	 */
	private int getSimState(Class<?> clazz, Object instance, String method) {
		try {
			Method m = clazz.getMethod(method);
			return (Integer) m.invoke(instance);
		} catch (Exception e) {
			return SIM_STATE_ERROR;
		}
	}

	/**
	 * Needs a method with exactly one int parameter; an overload that takes long is not matched.
	 */
	private int getSimState(Class<?> clazz, Object instance, String method, int simId) {
		try {
			Method m = clazz.getMethod(method, int.class);
			return (Integer) m.invoke(instance, simId);
		} catch (Exception e) {
			return SIM_STATE_ERROR;
		}
	}

	
	// ******************************Sms manager******************************

	private SmsManager getDefaultSmsManager(int simId) {
		// A negative SIM id such as -1 skips the per-slot lookup and returns the default SMS
		// manager.
		SmsManager smsManager = null;
		if (simId > -1) {
			smsManager = getSmsManager(simId);
		}
		return smsManager == null ? SmsManager.getDefault() : smsManager;
	}

	/**
	 * Returns null when neither the getDefault(int) nor the subscriber factory can be used, and
	 * getDefaultSmsManager then falls back to the default.
	 */
	private SmsManager getSmsManager(int simId) {
		SmsManager smsManager = null;
		try {
			Method method = SmsManager.class.getMethod(GETDEFAULT, int.class);
			smsManager = (SmsManager) method.invoke(null, simId);
		} catch (Exception e) {
		}
		if (smsManager == null) {
			try {
				Method method = SmsManager.class.getMethod(GETSMSMANAGERFORSUBSCRIBER, long.class);
				smsManager = (SmsManager) method.invoke(null, simId);
			} catch (Exception e) {
			}
		}
		return smsManager;
	}

	private MSimSmsSender mSmsSender;
	private static final byte[] SMS_SENDER_LOCK = new byte[0];
	/**
	 * Creates the multi-SIM sender on first use and reuses it afterwards; the lock keeps
	 * concurrent first callers from each creating one.
	 */
	private MSimSmsSender getSmsSender() {
		synchronized (SMS_SENDER_LOCK) {
			if (mSmsSender == null) {
				mSmsSender = new MSimSmsSender();
			}
			return mSmsSender;
		}
	}

	// ***************************Sim count *******************************

	private int getInsertedSimCount() {

		// A SimManager count, 0 included, is taken as is; only -1, meaning SimManager cannot be
		// used, falls back to the per-slot probes.
		int count = checkActiveSimCountInSimManager();
		if (count >= 0) {
			return count;
		}
		// Multi-SIM devices count slots 0 and 1 separately, so the result is 0, 1 or 2.
		if (isMSim()) {
			int simCount = 0;
			if (isSimInserted(getSimIdByPhoneId(mContext, 0))) {
				simCount += 1;
			}
			if (isSimInserted(getSimIdByPhoneId(mContext, 1))) {
				simCount += 1;
			}
			return simCount;
		}
		// A single-SIM device reports 1 or 0 from the default SIM state.
		return isSimInserted() ? 1 : 0;
	}

	/**
	 * Three results from checkIsMsim(Class, Object); OBJECT_IS_NULL is also returned when every
	 * reflective call fails, not only for a null class.
	 */
	private static class CheckIsMsimFalg
	{
		public static final int OBJECT_IS_NULL = 2;
		public static final int YES = 1;
		public static final int NO = 0;
	}

	/**
	 * Reads the active SIM array from the vendor SimManager singleton and returns its length, or
	 * -1 when the class or any method is missing or a call throws.
	 */
	private int checkActiveSimCountInSimManager() {
		try {
			Class<?> simManagerClass = Class.forName("android.sim.SimManager");
			Method getMethod = simManagerClass.getDeclaredMethod("get", new Class<?>[] { Context.class });
			Object simManagerObj = getMethod.invoke(null, new Object[] { mContext });

			Method getActiveSimsMethod = simManagerClass.getDeclaredMethod("getActiveSims");
			Object activeSimsObj = getActiveSimsMethod.invoke(simManagerObj);
			// Array.getLength throws for a null or non-array result, and that case also ends in
			// -1.
			int length = Array.getLength(activeSimsObj);
			return length;
		} catch (Exception e) {
		}
		return -1;
	}

	/**
	 * Returns 1 when an active SIM reports this id through getPhoneId, 0 when none does, and -1
	 * when SimManager cannot be used; isPhoneExist relies on these three values.
	 */
	private int checkActiveSimStateInSimManager(int simId) {
		try {
			Class<?> simManagerClass = Class.forName("android.sim.SimManager");
			Method getMethod = simManagerClass.getDeclaredMethod("get", new Class<?>[] { Context.class });
			Object simManagerObj = getMethod.invoke(null, new Object[] { mContext });

			Method getActiveSimsMethod = simManagerClass.getDeclaredMethod("getActiveSims");
			Object activeSimsObj = getActiveSimsMethod.invoke(simManagerObj);

			Class<?> simClass = Class.forName("android.sim.Sim");
			Method getPhoneIdMethod = simClass.getDeclaredMethod("getPhoneId");

			int length = Array.getLength(activeSimsObj);
			Object object;
			for (int i = 0; i < length; i++) {
				object = Array.get(activeSimsObj, i);
				// The SIM id passed in is compared with the phone id that the SimManager reports,
				// and the two are equal under the identity mapping above.
				int phoneId = (Integer) getPhoneIdMethod.invoke(object);
				if (phoneId == simId) {
					return 1;
				}
			}
			return 0;
		} catch (Exception e) {
		}
		return -1;
	}

	// *************************SIM_STATE_RECEIVER**********************************

	private void clearCache()
	{
		// Resets the multi-SIM flag, the count and both per-slot tables, each under the lock its
		// reader holds; the ADN pattern and the column-name lookups are left as they are.
		synchronized (IS_MSIM_LOCK) {
			mIsMsim = null;
		}

		synchronized (INSERTED_SIM_COUNT_LOCK) {
			mInsertedSimCount = -1;
		}

		synchronized (SIM_EXISTS_HT_LOCK) {
			if (mSimExistsHT != null) {
				mSimExistsHT.clear();
			}
		}

		synchronized (SIM_READY_HT_LOCK) {
			if (mSimReadyHT != null) {
				mSimReadyHT.clear();
			}
		}
	}

	private BroadcastReceiver simStateReceiver;
	private static final byte[] SIM_STATE_RECEIVER_LOCK = new byte[0];
	private static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";

	/**
	 * Called only from the constructor; every SIM state change then clears the caches so the next
	 * query probes again.
	 */
	private void registerReceiver() {
		synchronized (SIM_STATE_RECEIVER_LOCK) {
			// The anonymous receiver holds a reference to this instance, and the context keeps it
			// until it is unregistered.
			simStateReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					clearCache();
				}
			};
			IntentFilter intentFilter = new IntentFilter(ACTION_SIM_STATE_CHANGED);
			mContext.registerReceiver(simStateReceiver, intentFilter);
		}
	}

	/**
	 * Unregisters the receiver that the constructor registered; the field is left set after
	 * unregistering.
	 */
	public void unregeisterReceiver() {
		synchronized (SIM_STATE_RECEIVER_LOCK) {
			if (simStateReceiver != null) {
				mContext.unregisterReceiver(simStateReceiver);
			}
		}
	}

}
