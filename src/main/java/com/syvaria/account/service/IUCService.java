/*
 * Defines a cross-process call interface over Android Binder for an account service: init, version
 * and login-state queries, a code request, and reading or writing one user-info item by key. On
 * the service side, Stub.onTransact unpacks each incoming Parcel and calls the matching abstract
 * method. On the client side, Proxy packs the arguments into a Parcel, sends it with the same
 * transaction code, and reads the reply. getVersion and isLoggedIn return their value in the reply
 * Parcel, while the other four calls return nothing and carry an IUCAsyncResult callback binder
 * instead. Both sides must agree on the descriptor, the transaction numbers and the order of
 * fields in each Parcel.
 */
package com.syvaria.account.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUCService extends IInterface {

	/**
	 * For init, requestCode, queryUserInfoItem and updateUserInfoItem, the only result channel in
	 * this interface is the IUCAsyncResult passed in, since these methods return void.
	 */
	void init(String appKey, String appSecret, int appId, IUCAsyncResult result) throws RemoteException;
	int getVersion() throws RemoteException;
	boolean isLoggedIn() throws RemoteException;
	void requestCode(IUCAsyncResult result) throws RemoteException;
	void queryUserInfoItem(String key, IUCAsyncResult result) throws RemoteException;
	void updateUserInfoItem(String key, String value, IUCAsyncResult result) throws RemoteException;
	
	abstract class Stub extends Binder implements IUCService {
        /**
         * Proxy writes this token at the head of every request and onTransact checks it with
         * enforceInterface, so client and service must use the identical string.
         */
        private static final String DESCRIPTOR = "com.syvaria.account.service.IUCService";
        /**
         * Each Proxy method sends exactly one of these codes and onTransact switches on it;
         * renumbering one side without the other would dispatch calls to the wrong method.
         */
        static final int TRANSACTION_init = 1;
        static final int TRANSACTION_getVersion = 2;
        static final int TRANSACTION_isLoggedIn = 3;
    	static final int TRANSACTION_requestCode = 4;
    	static final int TRANSACTION_queryUserInfoItem = 5;
    	static final int TRANSACTION_updateUserInfoItem = 6;
    	
        public Stub() {
            // Registering this stub under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it when caller and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.syvaria.account.service.IUCService interface,
         * generating a proxy if needed.
         */
        public static IUCService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process this returns the Stub itself, so calls become plain Java calls
            // with no Parcel packing.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IUCService) {
                return (IUCService) iin;
            }
            // A binder from another process has no local interface, so calls on it go through a
            // Proxy that marshals them.
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
            // This answers the framework's standard query for the interface name by replying with
            // the descriptor.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            
            case TRANSACTION_init: {
                data.enforceInterface(DESCRIPTOR);
                // Fields must be read in the order Proxy.init wrote them: key, secret, id, then
                // the callback binder.
                String appKey = data.readString();
                String appSecret = data.readString();
                int appId = data.readInt();
                
                // A null binder sent by a client that passed no callback turns into a null
                // IUCAsyncResult here, so implementations can receive null.
                IUCAsyncResult _arg0 = IUCAsyncResult.Stub.asInterface(data.readStrongBinder());
                init(appKey, appSecret, appId, _arg0);
                // The no-exception marker must come before any result value, because Proxy calls
                // readException before reading anything else.
                reply.writeNoException();
                return true;
            }
            
            case TRANSACTION_getVersion: {
                data.enforceInterface(DESCRIPTOR);
                int _result = getVersion();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }

            case TRANSACTION_isLoggedIn: {
                data.enforceInterface(DESCRIPTOR);
                boolean _result = isLoggedIn();
                reply.writeNoException();
                // The boolean travels as an int, 1 or 0; Proxy.isLoggedIn turns any nonzero value
                // back into true.
                reply.writeInt(_result ? 1 : 0);
                return true;
            }
            
            case TRANSACTION_requestCode: {
            	data.enforceInterface(DESCRIPTOR);
                IUCAsyncResult _arg0 = IUCAsyncResult.Stub.asInterface(data.readStrongBinder());
                requestCode(_arg0);
                reply.writeNoException();
                return true;
            }
            
            case TRANSACTION_queryUserInfoItem: {
            	data.enforceInterface(DESCRIPTOR);
                String key = data.readString();
            	IUCAsyncResult _arg0 = IUCAsyncResult.Stub.asInterface(data.readStrongBinder());
            	queryUserInfoItem(key, _arg0);
                reply.writeNoException();
                return true;
            }
            
            case TRANSACTION_updateUserInfoItem: {
            	data.enforceInterface(DESCRIPTOR);
                String key = data.readString();
                String value = data.readString();
            	IUCAsyncResult _arg0 = IUCAsyncResult.Stub.asInterface(data.readStrongBinder());
            	updateUserInfoItem(key, value, _arg0);
                reply.writeNoException();
                return true;
            }
            }
            // Codes not handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IUCService {
            /**
             * The binder of the remote Stub; every call is sent through its transact.
             */
            private IBinder mRemote;
            
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
			public void init(String appKey, String appSecret, int appId, IUCAsyncResult result)
					throws RemoteException {
            	// Both Parcels come from the shared pool and are recycled in finally, so they are
            	// returned even when transact or readException throws.
            	Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appKey);
                    data.writeString(appSecret);
                    data.writeInt(appId);

                    // A null callback is sent as a null binder, which the receiving side turns
                    // back into a null IUCAsyncResult.
                    data.writeStrongBinder((result != null ? result.asBinder() : null));
                	// Flags 0 makes this a two-way call: the caller blocks until the service's
                	// onTransact returns and the reply is filled.
                	mRemote.transact(Stub.TRANSACTION_init, data, reply, 0);
                    // This rethrows on the caller's side any exception the service wrote into the
                    // reply in place of the no-exception marker.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
			}
            
            @Override
            public int getVersion() throws RemoteException {
            	Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getVersion, data, reply, 0);
                    reply.readException();
                    // The int is read only after readException, matching the order in which
                    // onTransact wrote the marker and then the value.
                    int apkVersion = reply.readInt();
                    return apkVersion;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

			@Override
			public boolean isLoggedIn() throws RemoteException {
				Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isLoggedIn, data, reply, 0);
                    reply.readException();
                    int val = reply.readInt();
                    return val != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
			}

			@Override
			public void requestCode(IUCAsyncResult result) throws RemoteException {
				Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((result != null ? result.asBinder() : null));
                    mRemote.transact(Stub.TRANSACTION_requestCode, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
			}

			@Override
			public void queryUserInfoItem(String key, IUCAsyncResult result) throws RemoteException {
				Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeStrongBinder((result != null ? result.asBinder() : null));
                    mRemote.transact(Stub.TRANSACTION_queryUserInfoItem, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
			}

			@Override
			public void updateUserInfoItem(String key, String value,
					IUCAsyncResult result) throws RemoteException {
				Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(value);
                    data.writeStrongBinder((result != null ? result.asBinder() : null));
                    mRemote.transact(Stub.TRANSACTION_updateUserInfoItem, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
			}
        }
    }
	
}
