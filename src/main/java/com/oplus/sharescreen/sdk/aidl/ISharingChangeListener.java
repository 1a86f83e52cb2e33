/*
 * Delivers a sharing on/off flag across a Binder. asInterface hands back the local Stub in-process
 * or a Proxy otherwise. The Proxy writes the flag into a one-way transaction, and the Stub's
 * onTransact reads it and calls onChanged.
 */
package com.oplus.sharescreen.sdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told whenever the app starts or stops sharing. Binder code as the aidl tool writes it.
 */
public interface ISharingChangeListener extends IInterface {
    String DESCRIPTOR = "com.oplus.sharescreen.sdk.aidl.ISharingChangeListener";

    void onChanged(boolean isSharing) throws RemoteException;

    abstract class Stub extends Binder implements ISharingChangeListener {
        /**
         * This is the only call code; any other code falls through to Binder's default handling in
         * onTransact.
         */
        static final int TRANSACTION_onChanged = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISharingChangeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISharingChangeListener) {
                return (ISharingChangeListener) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onChanged) {
                data.enforceInterface(DESCRIPTOR);
                // The flag travels as an int, so any non-zero value counts as sharing; the Proxy
                // writes 1 for true and 0 for false.
                onChanged(data.readInt() != 0);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISharingChangeListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onChanged(boolean isSharing) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isSharing ? 1 : 0);
                    // The call is one-way, so the caller does not wait for onChanged to run and
                    // gets no exception back from it.
                    remote.transact(TRANSACTION_onChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled even if transact throws, for example when the receiving process has
                    // died.
                    data.recycle();
                }
            }
        }
    }
}
