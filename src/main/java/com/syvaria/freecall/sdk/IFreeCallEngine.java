/*
 * Binder IPC contract for a remote call engine, in the standard AIDL shape. The interface declares
 * three remote methods; Stub is the server-side base that unpacks incoming transactions and calls
 * the implementation; Proxy is the client side that packs arguments into a Parcel and sends them
 * through the remote IBinder. Both sides must agree on the descriptor, the transaction codes and
 * the order in which each argument is written and read. Results for call and getUserFee come back
 * through the IResultCallback binder, while isBusing returns its boolean in the reply.
 */
package com.syvaria.freecall.sdk;

import android.os.RemoteException;

public interface IFreeCallEngine extends android.os.IInterface
{
    public void call(String callee, IResultCallback callback) throws RemoteException;

    public void getUserFee(IResultCallback callback) throws RemoteException;

    public boolean isBusing() throws RemoteException;

    public static abstract class Stub extends android.os.Binder implements IFreeCallEngine
    {
        /**
         * Interface token that Proxy writes and onTransact checks with enforceInterface; a
         * mismatch makes enforceInterface throw and rejects the transaction.
         */
        private static final java.lang.String DESCRIPTOR = "com.syvaria.freecall.sdk.IFreeCallEngine";

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it when client and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IFreeCallEngine interface,
         * generating a proxy if needed.
         */
        public static IFreeCallEngine asInterface(android.os.IBinder obj)
        {
            // A null binder gives null; a local object of this interface is returned directly with
            // no marshalling; otherwise the binder is wrapped in a Proxy.
            if ((obj==null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IFreeCallEngine))) {
                return ((IFreeCallEngine)iin);
            }
            return new Proxy(obj);
        }

        @Override public android.os.IBinder asBinder()
        {
            return this;
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and must stay identical in Stub and Proxy;
         * e.g. isBusing is FIRST_CALL_TRANSACTION + 2.
         */
        static final int TRANSACTION_call = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_getUserFee = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_isBusing = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
            // Answers the framework's descriptor query; codes not handled in this switch fall
            // through to Binder.onTransact.
            case INTERFACE_TRANSACTION:
            {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_call:
            {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                IResultCallback _arg1;
                // Arguments are read in the order Proxy wrote them: the callee string first, then
                // the callback binder, converted back to an IResultCallback.
                _arg1 = IResultCallback.Stub.asInterface(data.readStrongBinder());
                this.call(_arg0, _arg1);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getUserFee:
            {
                data.enforceInterface(DESCRIPTOR);
                IResultCallback _arg0;
                _arg0 = IResultCallback.Stub.asInterface(data.readStrongBinder());
                this.getUserFee(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_isBusing:
            {
                data.enforceInterface(DESCRIPTOR);
                boolean _result = this.isBusing();
                reply.writeNoException();
                // The boolean travels as an int, 1 for true and 0 for false; Proxy turns any
                // non-zero value back into true.
                reply.writeInt(((_result)?(1):(0)));
                return true;
            }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IFreeCallEngine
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

            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override public void call(java.lang.String callee, IResultCallback callback) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callee);
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
                    mRemote.transact(Stub.TRANSACTION_call, _data, _reply, 0);
                    // Rethrows on this side any exception the remote onTransact reported; the
                    // finally block returns both Parcels to the pool on every path.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void getUserFee(IResultCallback callback) throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
                    mRemote.transact(Stub.TRANSACTION_getUserFee, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public boolean isBusing() throws RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isBusing, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
