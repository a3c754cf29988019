package com.syvaria.common.oem;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.widget.EditText;

import com.syvaria.common.foundation.asr.IAsr;

/**
 * Per-device telephony layer. Obtain it through Oem.getOemManager(), which picks the
 * implementation from the detected OemType.
 */
public interface IOemManager {
    /**
     * 是否是多SIM卡板子
     */
    public boolean isMSim();
    
	/**
	 * sim卡通讯录的访问路径
	 * @param context Context
	 * @param phoneId 取值参考PhoneUtil
	 */
	public Uri getIccUri(Context context, int phoneId);
	
	/**
	 * SIM卡ID的键名
	 */
	public String getSimIDKey();
	
	/**
	 * 用于短信存储的的simid字段名
	 * @return String
	 */
	public String getSmsSimIdFieldName();
	
	/**
	 * 用于通话记录的simid字段
	 * @return String
	 */
	public String getCallSimIdFieldName();
	
	/**
	 * 获取插入的sim卡数量
	 * @param context
	 */
	public int getInsertedSimCount(Context context);
	
	/**
     * 获取phoneId对应的SimId
     * @param context
     * @param phoneId
     */
	public int getSimIdByPhoneId(Context context, int phoneId);
	
	/**
     * 获取simId对应的phoneId
     * @param context
     * @param simId
     */
	public int getPhoneIdBySimId(Context context, int simId);
	
	/**
	 * 指定phoneId的SIM卡是否存在
	 * @param context
	 * @param phoneId 取值参考PhoneUtil
	 */
	public boolean isPhoneExist(Context context, int phoneId);
	
	/**
	 * Whether the SIM in the given slot is ready. The implementations report true when the state
	 * cannot be read.
	 */
	public boolean isSimReady(Context context, int phoneId);
	
	/**
	 * True once the call intent has been started, false if starting it threw.
	 */
	public boolean call(Context context, String num, int phoneId);
	
	/**
	 * A phoneId of -1 means no specific SIM. Returns false when nothing could be sent.
	 */
	public boolean sendSms(Context context, String content, String smsTo, PendingIntent sentPI,
                           PendingIntent deliveryPI, int phoneId);
	
	public boolean handleSpecialCharSequence(Context context, String str,
			EditText editText);
	
	public IAsr createAsr(Context context);
}
