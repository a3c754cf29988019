package com.syvaria.client.collector;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The event collector service that another app serves on the action
 * com.syvaria.client.collector.Collect; Analyzer binds it and hands over its events.
 */
public interface ICollector extends IInterface {
    void reportStatus(String packageName, String value) throws RemoteException;

    void write0(String packageName, String eventId, String param, String value, long time, int level)
            throws RemoteException;

    abstract class Stub extends Binder implements ICollector {

        private static final String DESCRIPTOR = "com.syvaria.client.collector.ICollector";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICollector asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICollector))) {
                return ((ICollector) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ICollector {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void send(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reportStatus(String packageName, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(packageName);
                data.writeString(value);
                send(TRANSACTION_reportStatus, data);
            }

            @Override
            public void write0(String packageName, String eventId, String param, String value,
                    long time, int level) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(packageName);
                data.writeString(eventId);
                data.writeString(param);
                data.writeString(value);
                data.writeLong(time);
                data.writeInt(level);
                send(TRANSACTION_write0, data);
            }
        }

        static final int TRANSACTION_reportStatus = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_write0 = (IBinder.FIRST_CALL_TRANSACTION + 1);
    }
}
