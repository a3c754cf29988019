package com.syvaria.container.miui.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The MIUI middleware service that the container app (package com.syvaria.container.miui) serves;
 * MiuiIntercepter binds it. It answers MIUI's do-not-disturb, block-list and sound settings.
 */
public interface IMiuiInterceptUtil extends IInterface {
	boolean getZenModeConfigAllwCalls() throws RemoteException;

	boolean getZenModeConfigAllowMessages() throws RemoteException;

	int getZenModeConfigAllwFrom() throws RemoteException;

	void saveDefaultSound(int type, String uri) throws RemoteException;

	void cancelSysNotificationOfMissedCallsGracefully() throws RemoteException;

	String getDefaultSmsReceivedUri(int phoneId) throws RemoteException;

	int getSmsBlockType(String phone, String content, int subId) throws RemoteException;

	int getCallBlockType(String phone, boolean knowAndInWhiteList, boolean repeatCall,
			boolean isCurrentCall) throws RemoteException;

	abstract class Stub extends Binder implements IMiuiInterceptUtil {

		private static final String DESCRIPTOR = "com.syvaria.container.miui.aidl.IMiuiInterceptUtil";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IMiuiInterceptUtil asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IMiuiInterceptUtil))) {
				return ((IMiuiInterceptUtil) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class Proxy implements IMiuiInterceptUtil {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Sends one call whose arguments the caller has written after the interface token; the
			 * reply is returned for reading and must be recycled.
			 */
			private Parcel transact(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					mRemote.transact(code, data, reply, 0);
					reply.readException();
					return reply;
				} catch (RemoteException e) {
					reply.recycle();
					throw e;
				} catch (RuntimeException e) {
					reply.recycle();
					throw e;
				} finally {
					data.recycle();
				}
			}

			private Parcel obtain() {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			private int readInt(Parcel reply) {
				try {
					return reply.readInt();
				} finally {
					reply.recycle();
				}
			}

			@Override
			public boolean getZenModeConfigAllwCalls() throws RemoteException {
				return readInt(transact(TRANSACTION_getZenModeConfigAllwCalls, obtain())) != 0;
			}

			@Override
			public boolean getZenModeConfigAllowMessages() throws RemoteException {
				return readInt(transact(TRANSACTION_getZenModeConfigAllowMessages, obtain())) != 0;
			}

			@Override
			public int getZenModeConfigAllwFrom() throws RemoteException {
				return readInt(transact(TRANSACTION_getZenModeConfigAllwFrom, obtain()));
			}

			@Override
			public void saveDefaultSound(int type, String uri) throws RemoteException {
				Parcel data = obtain();
				data.writeInt(type);
				data.writeString(uri);
				transact(TRANSACTION_saveDefaultSound, data).recycle();
			}

			@Override
			public void cancelSysNotificationOfMissedCallsGracefully() throws RemoteException {
				transact(TRANSACTION_cancelSysNotificationOfMissedCallsGracefully, obtain()).recycle();
			}

			@Override
			public String getDefaultSmsReceivedUri(int phoneId) throws RemoteException {
				Parcel data = obtain();
				data.writeInt(phoneId);
				Parcel reply = transact(TRANSACTION_getDefaultSmsReceivedUri, data);
				try {
					return reply.readString();
				} finally {
					reply.recycle();
				}
			}

			@Override
			public int getSmsBlockType(String phone, String content, int subId) throws RemoteException {
				Parcel data = obtain();
				data.writeString(phone);
				data.writeString(content);
				data.writeInt(subId);
				return readInt(transact(TRANSACTION_getSmsBlockType, data));
			}

			@Override
			public int getCallBlockType(String phone, boolean knowAndInWhiteList, boolean repeatCall,
					boolean isCurrentCall) throws RemoteException {
				Parcel data = obtain();
				data.writeString(phone);
				data.writeInt(knowAndInWhiteList ? 1 : 0);
				data.writeInt(repeatCall ? 1 : 0);
				data.writeInt(isCurrentCall ? 1 : 0);
				return readInt(transact(TRANSACTION_getCallBlockType, data));
			}
		}

		static final int TRANSACTION_getZenModeConfigAllwCalls = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_getZenModeConfigAllowMessages = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_getZenModeConfigAllwFrom = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_saveDefaultSound = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_cancelSysNotificationOfMissedCallsGracefully = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_getDefaultSmsReceivedUri = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_getSmsBlockType = (IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_getCallBlockType = (IBinder.FIRST_CALL_TRANSACTION + 7);
	}
}
