package com.syvaria.common.foundation.tts.snda.tts.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.quararex.tts.service.TtsTask;

/**
 * The speech service of the TingTing app (package com.quararex.tts.service), which another app
 * serves; SndaTTSProvider binds it. Only the calls that SndaTTSProvider makes are listed; method9
 * is the service's ninth call.
 */
public interface ITtsService extends IInterface {
    void activate() throws RemoteException;

    int method9() throws RemoteException;

    int speak(TtsTask task) throws RemoteException;

    int stopCaller(String caller) throws RemoteException;

    void stopCallerAll(String caller) throws RemoteException;

    abstract class Stub extends Binder implements ITtsService {

        private static final String DESCRIPTOR = "com.quararex.tts.service.ITtsService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ITtsService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ITtsService))) {
                return ((ITtsService) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ITtsService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Sends one call with an optional task or caller name; returns the int the service
             * wrote back, or 0 for a call without result.
             */
            private int call(int code, TtsTask task, String caller, boolean hasResult)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (task != null) {
                        data.writeInt(1);
                        task.writeToParcel(data, 0);
                    } else if (caller != null) {
                        data.writeString(caller);
                    }
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return hasResult ? reply.readInt() : 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void activate() throws RemoteException {
                call(TRANSACTION_activate, null, null, false);
            }

            @Override
            public int method9() throws RemoteException {
                return call(TRANSACTION_method9, null, null, true);
            }

            @Override
            public int speak(TtsTask task) throws RemoteException {
                return call(TRANSACTION_speak, task, null, true);
            }

            @Override
            public int stopCaller(String caller) throws RemoteException {
                return call(TRANSACTION_stopCaller, null, caller, true);
            }

            @Override
            public void stopCallerAll(String caller) throws RemoteException {
                call(TRANSACTION_stopCallerAll, null, caller, false);
            }
        }

        static final int TRANSACTION_activate = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_speak = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_stopCaller = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_stopCallerAll = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_method9 = (IBinder.FIRST_CALL_TRANSACTION + 8);
    }
}
