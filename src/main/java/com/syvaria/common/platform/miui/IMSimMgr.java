/*
 * Multi-SIM operations that V6OemManager forwards to a backend; some methods take a SIM id and
 * others a phone (slot) id, and each takes the Context it needs.
 */
package com.syvaria.common.platform.miui;

import android.content.Context;
import android.net.Uri;
import android.telephony.SmsManager;

public interface IMSimMgr {
    boolean isMSim();

    Uri getIccUri(Context context, int simId);

    String getSimIDKey();

    String getSmsSimIdFieldName();

    String getCallSimIdFieldName();

    int getInsertedSimCount(Context context);

    int getSimIdByPhoneId(Context context, int phoneId);

    int getPhoneIdBySimId(Context context, int simId);

    boolean isPhoneExist(Context context, int phoneId);

    boolean isSimReady(Context context, int phoneId);

    SmsManager getSmsManager(Context context, int simId);
}
