// Stand-in for the account service's AIDL interface IAskSignin (as aidl generates it): a sign-in
// request to the phone's account service over a binder.
package com.nearme.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAskSignin extends IInterface {
    UserEntity reqSignin(String packageName, String accountName, String password, String appKey, String secret) throws RemoteException;

    abstract class Stub extends Binder implements IAskSignin {
        private static final String DESCRIPTOR = "com.nearme.aidl.IAskSignin";
        static final int TRANSACTION_reqSignin = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAskSignin asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAskSignin) {
                return (IAskSignin) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_reqSignin) {
                data.enforceInterface(DESCRIPTOR);
                UserEntity result = reqSignin(data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                if (result != null) {
                    reply.writeInt(1);
                    result.writeToParcel(reply, 0);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAskSignin {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public UserEntity reqSignin(String packageName, String accountName, String password, String appKey, String secret) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(accountName);
                    data.writeString(password);
                    data.writeString(appKey);
                    data.writeString(secret);
                    remote.transact(TRANSACTION_reqSignin, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? UserEntity.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
