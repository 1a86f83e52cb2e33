/*
 * Carries a request's outcome across a Binder. asInterface gives the local Stub when caller and
 * receiver share a process, and otherwise a Proxy that writes each call into a Parcel. The
 * receiving Stub's onTransact reads that Parcel back and calls onSuccess or onFailed. Both calls
 * are one-way, so the sender never waits for the receiver.
 */
package com.oplus.sharescreen.sdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The answer to an upload request, success or a result code. Binder code as the aidl tool writes
 * it.
 */
public interface IRequestCallback extends IInterface {
    String DESCRIPTOR = "com.oplus.sharescreen.sdk.aidl.IRequestCallback";

    void onSuccess() throws RemoteException;

    void onFailed(int code) throws RemoteException;

    abstract class Stub extends Binder implements IRequestCallback {
        /**
         * Each side maps methods to these codes, so their order must match the peer's copy of this
         * interface.
         */
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onFailed = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registered under DESCRIPTOR so that queryLocalInterface returns this object in the
            // same process, and asInterface then skips the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IRequestCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRequestCallback) {
                return (IRequestCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onSuccess:
                    // Rejects a parcel whose interface token is not this DESCRIPTOR, which the
                    // Proxy writes before any argument.
                    data.enforceInterface(DESCRIPTOR);
                    onSuccess();
                    return true;
                case TRANSACTION_onFailed:
                    data.enforceInterface(DESCRIPTOR);
                    onFailed(data.readInt());
                    return true;
                default:
                    // Other codes, such as the system's interface query, go to Binder's own
                    // handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IRequestCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // With no reply parcel, transact returns at once, and an exception thrown by
                    // the receiver never reaches this caller.
                    remote.transact(TRANSACTION_onSuccess, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The parcel goes back to the pool even when transact throws, for example on a
                    // dead peer.
                    data.recycle();
                }
            }

            @Override
            public void onFailed(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    remote.transact(TRANSACTION_onFailed, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
