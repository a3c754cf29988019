package com.syvaria.familygallery.ec.service.aidl;

/**
 * Binder interface of the family album's services, written out as aidl would generate it from
 * AlbumIconCallback.aidl: the answer of obtainAlbumIcon, a status (0 ok) and the local path of the album's newest photo.
 */
public interface AlbumIconCallback extends android.os.IInterface {

    void obtainAlbumIconResult(int status, String path) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements AlbumIconCallback {

        private static final String DESCRIPTOR = "com.syvaria.familygallery.ec.service.aidl.AlbumIconCallback";
        static final int TRANSACTION_obtainAlbumIconResult = android.os.IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AlbumIconCallback asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof AlbumIconCallback) {
                return (AlbumIconCallback) iin;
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
            if (code == TRANSACTION_obtainAlbumIconResult) {
                data.enforceInterface(DESCRIPTOR);
                obtainAlbumIconResult(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements AlbumIconCallback {
            private final android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void obtainAlbumIconResult(int status, String path) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(status);
                    data.writeString(path);
                    mRemote.transact(TRANSACTION_obtainAlbumIconResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
