// Stand-in for the account service's AIDL interface IAskSigninByAppCode (as aidl generates it): a sign-in
// request to the phone's account service over a binder.
package com.nearme.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAskSigninByAppCode extends IInterface {
    UserEntity reqSignin(String packageName, String accountName, String password, String appKey, String sign, String appCode) throws RemoteException;

    abstract class Stub extends Binder implements IAskSigninByAppCode {
        private static final String DESCRIPTOR = "com.nearme.aidl.IAskSigninByAppCode";
        static final int TRANSACTION_reqSignin = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAskSigninByAppCode asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAskSigninByAppCode) {
                return (IAskSigninByAppCode) local;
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
                UserEntity result = reqSignin(data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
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

        private static class Proxy implements IAskSigninByAppCode {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public UserEntity reqSignin(String packageName, String accountName, String password, String appKey, String sign, String appCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(accountName);
                    data.writeString(password);
                    data.writeString(appKey);
                    data.writeString(sign);
                    data.writeString(appCode);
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
