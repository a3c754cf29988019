/*
 * Starts the download of an already-known MMS by sending an explicit service intent to the
 * platform messaging package. The service class is chosen from the OEM type and phone id.
 * downloadMms builds a content URI from the message id and passes it with the retrieve transaction
 * type and the phone id.
 */
package com.syvaria.mms.transaction;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;

import com.syvaria.common.sdk.oem.OemManager;
import com.syvaria.common.sdk.oem.OemType;
import com.syvaria.contact.biz.model.MmsInfo;

public class MmsTransactionUtil {

    public static final int NOTIFICATION_TRANSACTION = 0;
    /**
     * Value sent in the "type" extra; downloadMms always sends this one.
     */
    public static final int RETRIEVE_TRANSACTION = 1;

    /**
     * Only SYVARIA OEM builds send phone id 1 to a second service class. Every other case,
     * including phone id 0 or -1, uses the default service.
     */
    public static String getTransactionService(int phoneId) {
        if(OemManager.getInstance().getOemType() != OemType.SYVARIA){
            return "com.android.mms.transaction.TransactionService";
        }else{
            if (phoneId != 1) {
                return "com.android.mms.transaction.TransactionService";
            } else {
                return "com.android.mms.transaction.TransactionService1";
            }
        }
    }

    @SuppressLint("NewApi")
    public static boolean downloadMms(Context context, MmsInfo info) {
        boolean bRet = false;
        try {
            // For example, an xmsId of 42 gives the Mms content URI with /42 appended, sent as a
            // string extra.
            Uri uri = ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, info.xmsId);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(
                    "com.android.mms",
                    getTransactionService(info.phoneId)));
            intent.putExtra("uri", uri.toString());
            intent.putExtra("type", RETRIEVE_TRANSACTION);
            intent.putExtra("phone_id", info.phoneId);
            context.startService(intent);
            // True only means startService returned without throwing; whether the download
            // succeeds is not reported back here.
            bRet = true;
        } catch (Exception e) {
        }
        return bRet;
    }

}
