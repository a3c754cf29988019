/*
 * Declares the telephony operations each platform manager supplies: mapping between SIM and phone
 * ids, SIM presence and readiness checks, placing calls, sending SMS, special dial-string handling
 * and creating a speech recognizer. Both GeneralOemManager and J1OemManager treat a phoneId of -1
 * as no specific phone.
 */
package com.syvaria.common.platform;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.widget.EditText;

import com.syvaria.common.foundation.asr.IAsr;

public interface IPlatformManager {
    public int getSimIdByPhoneId(Context context, int phoneId);

    public int getPhoneIdBySimId(Context context, int simId);

    public Uri getIccUri(Context context, int simId);

    public boolean handleSpecialCharSequence(Context context, String command, EditText editText);

    public int getInsertedSimCount(Context context);

    public boolean isPhoneExist(Context context, int phoneId);

    public boolean isSimReady(Context context, int phoneId);

    public boolean call(Context context, String phoneNumber, int phoneId);

    public boolean sendSms(Context context, String sendNubText, String sendText,
            PendingIntent pendingIntentSent, PendingIntent pendingIntentDelivered, int phoneId);

    public String getSimIDKey();

    public String getSmsSimIdFieldName();

    public String getCallSimIdFieldName();

    public boolean isMSim();

    public IAsr createAsr(Context context);
}
