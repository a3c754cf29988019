package com.syvaria.freecall.sdk;

import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface through which the call engine reports a result code (see ResultConsts) and
 * its extra values. Stub runs on the client side, Proxy on the engine side.
 */
public interface IResultCallback extends android.os.IInterface
{
    public void onResult(int result, Map extras) throws RemoteException;

    public static abstract class Stub extends android.os.Binder implements IResultCallback
    {
        private static final java.lang.String DESCRIPTOR = "com.syvaria.freecall.sdk.IResultCallback";

        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IResultCallback asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IResultCallback))) {
                return ((IResultCallback)iin);
            }
            return new Proxy(obj);
        }

        @Override public android.os.IBinder asBinder()
        {
            return this;
        }

        static final int TRANSACTION_onResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
            case INTERFACE_TRANSACTION:
            {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onResult:
            {
                data.enforceInterface(DESCRIPTOR);
                int _arg0 = data.readInt();
                Map _arg1 = data.readHashMap(getClass().getClassLoader());
                this.onResult(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IResultCallback
        {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }

            @Override public android.os.IBinder asBinder()
            {
                return mRemote;
            }

            @Override public void onResult(int result, Map extras) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result);
                    _data.writeMap(extras);
                    mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
