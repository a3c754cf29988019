package com.syvaria.account.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of the account service: every IUCService call answers through onResult with a
 * JSON string.
 */
public interface IUCAsyncResult extends IInterface {

	void onResult(String json) throws RemoteException;

	abstract class Stub extends Binder implements IUCAsyncResult {
		private static final String DESCRIPTOR = "com.syvaria.account.service.IUCAsyncResult";
		static final int TRANSACTION_onResult = 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IUCAsyncResult asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IUCAsyncResult) {
				return (IUCAsyncResult) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onResult:
				data.enforceInterface(DESCRIPTOR);
				onResult(data.readString());
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IUCAsyncResult {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onResult(String json) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(json);
					mRemote.transact(TRANSACTION_onResult, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
