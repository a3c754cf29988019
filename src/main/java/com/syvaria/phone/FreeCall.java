/*
 * Wraps a free-call engine reached through a bound service, offering a call request and a balance
 * query that report back through small callback interfaces. The constructor starts the bind, and
 * the connection object stores the engine proxy once connected. On disconnect it clears the proxy
 * and binds again. Both request methods depend on that proxy: while it is null they only retry the
 * bind and return false, so callers must be ready to try again later. Otherwise they forward the
 * request and relay the engine's result code to the caller's callback.
 */
package com.syvaria.phone;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.syvaria.freecall.sdk.IFreeCallEngine;
import com.syvaria.freecall.sdk.IResultCallback;
import com.syvaria.library.tools.PlatformProxy;

import java.util.Map;

public class FreeCall {

    public interface ICallback {
        void onResult(int result);
    }

    public interface IAccountFeeCallback {
        void onResult(int result, int remain);
    }

    private IFreeCallEngine mCallEngine;
    private Context mContext;

    public FreeCall(Context context) {
        this.mContext = context;
        this.bindService();
    }

    private void bindService() {
        // The service is found by this action string alone; BIND_AUTO_CREATE on the next line lets
        // the system start the service if it is not already running.
        Intent intent = new Intent("com.syvaria.freecall.intent.action.FREECALL");
        PlatformProxy.bindService(mContext, intent, CONNECTION, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection CONNECTION = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the proxy first makes both request methods return false, instead of using a
            // dead binder, until the rebind completes.
            mCallEngine = null;
            bindService();
            Log.e("WeiHui", "onServiceDisconnected name=" + name);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface turns the raw binder into a typed proxy; requests are forwarded from
            // this point on.
            mCallEngine = IFreeCallEngine.Stub.asInterface(service);
            Log.e("WeiHui", "onServiceConnected name" + name);
        }
    };

    /**
     * The return value only means the request reached the engine; the outcome arrives later
     * through callback, which may be null.
     */
    public boolean call(String phone, final ICallback callback) {
        boolean ret = false;

        if (this.mCallEngine == null) {
            bindService();
        } else {
            try {
                mCallEngine.call(phone, new IResultCallback.Stub() {
                    @Override
                    public void onResult(int ret, Map extra)
                            throws RemoteException {
                        if (callback != null) {
                            callback.onResult(ret);
                        }
                    }
                });
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
                ret = false;
            }
        }
        return ret;
    }

    public boolean asyncGetUserFee(final IAccountFeeCallback callback) {
        boolean ret = false;

        if (this.mCallEngine == null) {
            bindService();
        } else {
            try {
                mCallEngine.getUserFee(new IResultCallback.Stub() {
                    @Override
                    public void onResult(int ret, Map extras) throws RemoteException {
                        int remain = 0;
                        // A missing extras map or a missing remain key reports a remain of 0. The
                        // value is read through toString, so any object whose text is an integer
                        // works.
                        if (extras != null && extras.get("remain") != null) {
                            remain = Integer.parseInt(extras.get("remain").toString());
                        }

                        if (callback != null) {
                            callback.onResult(ret, remain);
                        }
                    }
                });
                ret = true;
            } catch (RemoteException e) {
                e.printStackTrace();
                ret = false;
            }
        }
        return ret;
    }
}
