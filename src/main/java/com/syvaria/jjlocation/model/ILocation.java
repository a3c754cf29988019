/*
 * Defines the cross-process location interface and both ends of its Binder transport. The service
 * side extends Stub and implements init, getCurLocation and relocate; onTransact checks each
 * request's interface token, calls the method and writes the reply. The client gets an ILocation
 * from asInterface: the local object itself when the binder lives in the same process, otherwise a
 * Proxy that writes the token and arguments, sends them under the matching transaction code and
 * reads the reply. Both ends must keep the same codes and the same order of values in each Parcel.
 */
package com.syvaria.jjlocation.model;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface  ILocation extends IInterface{
    void init(ILocationListener l) throws RemoteException;
    LocInfo getCurLocation() throws RemoteException;
    boolean relocate() throws RemoteException;

    abstract class Stub extends Binder implements ILocation{

        /**
         * Written as the interface token in every request and checked by enforceInterface; both
         * ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.syvaria.jjlocation.model.ILocation";

        public Stub(){
            // Registers this object under DESCRIPTOR so queryLocalInterface finds it within the
            // same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ILocation asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local match means calls go straight to the object with no parceling; otherwise
            // calls cross processes through Proxy.
            if (((iin != null) && (iin instanceof ILocation))) {
                return ((ILocation) iin);
            }

            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Standard code the framework uses to ask for the interface name; it is answered
                // without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_init: {
                    data.enforceInterface(DESCRIPTOR);

                    // The listener arrives as a binder; asInterface turns a remote one into a
                    // proxy, so calling it goes back across processes. A null binder gives a null
                    // listener.
                    ILocationListener l = ILocationListener.Stub
                            .asInterface(data.readStrongBinder());

                    this.init(l);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCurLocation: {
                    data.enforceInterface(DESCRIPTOR);

                    LocInfo result = this.getCurLocation();

                    // Reply layout: no-exception marker, then 1 followed by the LocInfo fields, or
                    // 0 for a null result; Proxy.getCurLocation reads it in this order.
                    reply.writeNoException();

                    if (result != null) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE;
                        // LocInfo.writeToParcel does not look at it.
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                }
                case TRANSACTION_relocate: {
                    data.enforceInterface(DESCRIPTOR);

                    boolean result = this.relocate();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }

            }

            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }


        private static class Proxy implements ILocation{
            private IBinder mRemote;

            Proxy(IBinder remote){
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void init(ILocationListener l) throws RemoteException{
                // Both parcels come from a pool and are returned in finally, whether the
                // transaction succeeds or throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((null != l) ? l.asBinder() : null);

                    mRemote.transact(Stub.TRANSACTION_init, data, reply, 0);

                    // Rethrows an exception the service side wrote into the reply;
                    // writeNoException on that side lets it pass silently.
                    reply.readException();

                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public LocInfo getCurLocation() throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                LocInfo result = null;
                try {

                    data.writeInterfaceToken(DESCRIPTOR);

                    mRemote.transact(Stub.TRANSACTION_getCurLocation, data,
                            reply, 0);

                    reply.readException();

                    // Reads the 1/0 marker that onTransact wrote; a nonzero value means the
                    // LocInfo fields follow.
                    int res = reply.readInt();
                    if (res != 0) {
                        result = LocInfo.CREATOR.createFromParcel(reply);
                    }

                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public boolean relocate() throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    mRemote.transact(Stub.TRANSACTION_relocate, data, reply, 0);

                    reply.readException();

                    // Any nonzero int counts as true, matching the 1/0 that onTransact writes.
                    result = reply.readInt() != 0;

                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }


            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
        /**
         * Codes count up from FIRST_CALL_TRANSACTION, the lowest code for application calls; Stub
         * and Proxy must agree on each value.
         */
        static final int TRANSACTION_init = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_getCurLocation = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_relocate = (IBinder.FIRST_CALL_TRANSACTION + 2);
    }
}
