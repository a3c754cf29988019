/*
 * Stand-in for the external free-call service (action com.syvaria.freecall.intent.action.FREECALL),
 * which is an app of its own on the device. It answers the engine's three transactions from a
 * local account: getUserFee reports the remaining seconds ("remain"), call checks the number and
 * the balance and places the call through the phone, isBusing tells whether a call is going on.
 */
package com.syvaria.freecall.stub;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.syvaria.freecall.sdk.IFreeCallEngine;
import com.syvaria.freecall.sdk.IResultCallback;
import com.syvaria.freecall.sdk.ResultConsts;

import java.util.HashMap;
import java.util.Map;

public class FreeCallEngineService extends Service {

    /** Seconds of calls that a new account holds. */
    private static final int INITIAL_SECONDS = 6000;

    private SharedPreferences mAccount;

    @Override
    public void onCreate() {
        super.onCreate();
        mAccount = getSharedPreferences("freecall_account", MODE_PRIVATE);
    }

    private final IFreeCallEngine.Stub mEngine = new IFreeCallEngine.Stub() {
        @Override
        public void call(String callee, IResultCallback callback) throws RemoteException {
            int result = ResultConsts.SUCCEED;
            if (callee == null || !callee.matches("\\+?\\d{3,}")) {
                result = ResultConsts.ERROR_CALLEE_NUMBER_INVALID;
            } else if (remain() <= 0) {
                result = ResultConsts.ERROR_HAVE_NO_ENOUGH_MONEY;
            } else {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callee));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    result = ResultConsts.ERROR_MAKE_CALL_FAILED;
                }
            }
            if (callback != null) {
                callback.onResult(result, new HashMap<String, Object>());
            }
        }

        @Override
        public void getUserFee(IResultCallback callback) throws RemoteException {
            Map<String, Object> extras = new HashMap<String, Object>();
            extras.put("remain", remain());
            if (callback != null) {
                callback.onResult(ResultConsts.SUCCEED, extras);
            }
        }

        @Override
        public boolean isBusing() {
            TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            return telephony.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        }
    };

    private int remain() {
        return mAccount.getInt("remain", INITIAL_SECONDS);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mEngine;
    }
}
