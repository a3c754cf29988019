/*
 * Stand-in for the external free-call service (action com.syvaria.freecall.intent.action.FREECALL),
 * which is an app of its own on the device. It answers the engine's three transactions from the
 * accounts that a run writes in stubs/data/freecall/accounts.properties, one line per account:
 * the phone's own number = the seconds of calls left. getUserFee reports them ("remain"), call
 * checks the number and the balance and places the call through the phone, isBusing tells whether
 * a call is going on. A phone with no account there is answered "not signed in".
 */
package com.syvaria.freecall.stub;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.syvaria.freecall.sdk.IFreeCallEngine;
import com.syvaria.freecall.sdk.IResultCallback;
import com.syvaria.freecall.sdk.ResultConsts;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FreeCallEngineService extends Service {

    private static final String ACCOUNTS = "stubs/data/freecall/accounts.properties";

    private final IFreeCallEngine.Stub mEngine = new IFreeCallEngine.Stub() {
        @Override
        public void call(String callee, IResultCallback callback) throws RemoteException {
            int result = ResultConsts.SUCCEED;
            int remain = remain();
            if (callee == null || !callee.matches("\\+?\\d{3,}")) {
                result = ResultConsts.ERROR_CALLEE_NUMBER_INVALID;
            } else if (remain < 0) {
                result = ResultConsts.ERROR_LOGIN_FAILED;
            } else if (remain == 0) {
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
            int remain = remain();
            Map<String, Object> extras = new HashMap<String, Object>();
            if (remain >= 0) {
                extras.put("remain", remain);
            }
            if (callback != null) {
                callback.onResult(remain >= 0 ? ResultConsts.SUCCEED : ResultConsts.ERROR_LOGIN_FAILED, extras);
            }
        }

        @Override
        public boolean isBusing() {
            TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            return telephony.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        }
    };

    /** Seconds left on the account of this phone's number, or -1 when it has none. */
    private int remain() {
        String number = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getLine1Number();
        Properties accounts = new Properties();
        try (InputStream in = new FileInputStream(ACCOUNTS)) {
            accounts.load(in);
        } catch (IOException e) {
            return -1;
        }
        String seconds = number == null ? null : accounts.getProperty(number);
        return seconds == null ? -1 : Integer.parseInt(seconds.trim());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mEngine;
    }
}
