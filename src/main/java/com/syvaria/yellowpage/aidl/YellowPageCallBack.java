/*
 * Defines a binder interface with one call, onResult(String, int), in the shape of generated AIDL
 * code: Stub is the receiving side and Proxy the sending side. asInterface returns the local
 * object when the binder lives in the same process and otherwise wraps it in a Proxy; the proxy
 * writes the interface token, the string and the int, and Stub.onTransact checks the token and
 * reads them back in that order.
 */
package com.syvaria.yellowpage.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface YellowPageCallBack extends IInterface {
	public void onResult(String cityPhoneMark, int count)
			throws RemoteException;

	public static abstract class Stub extends Binder implements
			YellowPageCallBack {
		private static final String DESCRIPTOR = "com.syvaria.yellowpage.aidl.YellowPageCallBack";
		static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 0;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static YellowPageCallBack asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if ((iin != null) && (iin instanceof YellowPageCallBack)) {
				return (YellowPageCallBack) iin;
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
				// Reads must follow the write order in Proxy.onResult, string before int, or the
				// values are misread.
				onResult(data.readString(), data.readInt());
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements YellowPageCallBack {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public void onResult(String cityPhoneMark, int count)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(cityPhoneMark);
					data.writeInt(count);
					// Flags 0 makes this a blocking two-way call, and readException rethrows a
					// failure reported by the receiving side.
					mRemote.transact(Stub.TRANSACTION_onResult, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
		}
	}
}
