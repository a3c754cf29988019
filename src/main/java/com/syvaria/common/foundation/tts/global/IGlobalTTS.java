package com.syvaria.common.foundation.tts.global;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The global TTS service that another app serves on the action
 * android.intent.action.syvaria.GLOBAL_TTS; GlobalSound binds it.
 */
public interface IGlobalTTS extends IInterface {
    boolean speak(TTSTask ttsTask, ITTSCallback callback) throws RemoteException;

    boolean stop() throws RemoteException;

    void remount() throws RemoteException;

    boolean isSpeaking() throws RemoteException;

    int getTtsProviderType() throws RemoteException;

    boolean checkTtsValid() throws RemoteException;

    void shutdown() throws RemoteException;

    abstract class Stub extends Binder implements IGlobalTTS {

        private static final String DESCRIPTOR = "com.syvaria.common.foundation.tts.global.IGlobalTTS";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IGlobalTTS asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IGlobalTTS))) {
                return ((IGlobalTTS) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_speak || code > TRANSACTION_shutdown) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            int result = 0;
            switch (code) {
                case TRANSACTION_speak: {
                    TTSTask task = data.readInt() != 0 ? TTSTask.CREATOR.createFromParcel(data) : null;
                    ITTSCallback callback = ITTSCallback.Stub.asInterface(data.readStrongBinder());
                    result = this.speak(task, callback) ? 1 : 0;
                    break;
                }
                case TRANSACTION_stop:
                    result = this.stop() ? 1 : 0;
                    break;
                case TRANSACTION_remount:
                    this.remount();
                    break;
                case TRANSACTION_isSpeaking:
                    result = this.isSpeaking() ? 1 : 0;
                    break;
                case TRANSACTION_getTtsProviderType:
                    result = this.getTtsProviderType();
                    break;
                case TRANSACTION_checkTtsValid:
                    result = this.checkTtsValid() ? 1 : 0;
                    break;
                case TRANSACTION_shutdown:
                    this.shutdown();
                    break;
            }
            reply.writeNoException();
            if (code != TRANSACTION_remount && code != TRANSACTION_shutdown) {
                reply.writeInt(result);
            }
            return true;
        }

        private static class Proxy implements IGlobalTTS {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Sends one call; for a call with a result, the int that the service wrote back.
             */
            private int call(int code, TTSTask ttsTask, ITTSCallback callback, boolean hasResult)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == TRANSACTION_speak) {
                        if (ttsTask != null) {
                            data.writeInt(1);
                            ttsTask.writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                        data.writeStrongBinder((null != callback) ? callback.asBinder() : null);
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
            public boolean speak(TTSTask ttsTask, ITTSCallback callback) throws RemoteException {
                return call(TRANSACTION_speak, ttsTask, callback, true) != 0;
            }

            @Override
            public boolean stop() throws RemoteException {
                return call(TRANSACTION_stop, null, null, true) != 0;
            }

            @Override
            public void remount() throws RemoteException {
                call(TRANSACTION_remount, null, null, false);
            }

            @Override
            public boolean isSpeaking() throws RemoteException {
                return call(TRANSACTION_isSpeaking, null, null, true) != 0;
            }

            @Override
            public int getTtsProviderType() throws RemoteException {
                return call(TRANSACTION_getTtsProviderType, null, null, true);
            }

            @Override
            public boolean checkTtsValid() throws RemoteException {
                return call(TRANSACTION_checkTtsValid, null, null, true) != 0;
            }

            @Override
            public void shutdown() throws RemoteException {
                call(TRANSACTION_shutdown, null, null, false);
            }
        }

        static final int TRANSACTION_speak = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_remount = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_isSpeaking = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getTtsProviderType = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_checkTtsValid = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_shutdown = (IBinder.FIRST_CALL_TRANSACTION + 6);
    }
}
