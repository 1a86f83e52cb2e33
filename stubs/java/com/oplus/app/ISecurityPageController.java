// Stand-in for the phone maker's OS interface com.oplus.app.ISecurityPageController: the binder
// callback that the activity manager calls when the foreground page becomes, or stops being, a
// secure page (written as the AIDL compiler writes it).
package com.oplus.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISecurityPageController extends IInterface {
    void onSecurityPageFlagChanged(boolean isSecurity) throws RemoteException;

    void onSecurityPageFlagChangedForDisplay(boolean isSecurity, int displayId) throws RemoteException;

    abstract class Stub extends Binder implements ISecurityPageController {
        private static final String DESCRIPTOR = "com.oplus.app.ISecurityPageController";
        static final int TRANSACTION_onSecurityPageFlagChanged = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onSecurityPageFlagChangedForDisplay = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISecurityPageController asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISecurityPageController) {
                return (ISecurityPageController) local;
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
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSecurityPageFlagChanged:
                    data.enforceInterface(DESCRIPTOR);
                    onSecurityPageFlagChanged(data.readInt() != 0);
                    return true;
                case TRANSACTION_onSecurityPageFlagChangedForDisplay:
                    data.enforceInterface(DESCRIPTOR);
                    boolean isSecurity = data.readInt() != 0;
                    onSecurityPageFlagChangedForDisplay(isSecurity, data.readInt());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISecurityPageController {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSecurityPageFlagChanged(boolean isSecurity) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isSecurity ? 1 : 0);
                    remote.transact(TRANSACTION_onSecurityPageFlagChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onSecurityPageFlagChangedForDisplay(boolean isSecurity, int displayId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isSecurity ? 1 : 0);
                    data.writeInt(displayId);
                    remote.transact(TRANSACTION_onSecurityPageFlagChangedForDisplay, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
