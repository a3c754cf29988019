package com.syvaria.familygallery.ec.service.aidl;

/**
 * Binder interface of the family album's services, written out as aidl would generate it from
 * IFamilyAlbumServiceV2.aidl: V2, the count of new photos.
 */
public interface IFamilyAlbumServiceV2 extends android.os.IInterface {

    void getNewPhotoCount(IResult callback) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements IFamilyAlbumServiceV2 {

        private static final String DESCRIPTOR = "com.syvaria.familygallery.ec.service.aidl.IFamilyAlbumServiceV2";
        static final int TRANSACTION_getNewPhotoCount = android.os.IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IFamilyAlbumServiceV2 asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IFamilyAlbumServiceV2) {
                return (IFamilyAlbumServiceV2) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_getNewPhotoCount) {
                data.enforceInterface(DESCRIPTOR);
                getNewPhotoCount(IResult.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IFamilyAlbumServiceV2 {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void getNewPhotoCount(IResult callback) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_getNewPhotoCount, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
