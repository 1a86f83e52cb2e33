/*
 * Defines the bridge service's binder interface in three layers. The interface methods carry
 * default answers. A Stub, which a service extends, turns incoming transactions into calls on
 * itself. A Proxy, which a client gets from asInterface, turns method calls into transactions.
 * Both sides must agree on the transaction codes, the interface token and the order of arguments
 * in each Parcel. Bundles travel as a presence int followed by their contents, and listeners and
 * callbacks as strong binders. Each call is synchronous, and each reply starts with an exception
 * header, even for methods that return nothing.
 */
package com.oplus.sharescreen.sdk.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.oplus.sharescreen.sdk.bean.ResultCode;

/**
 * The app's bridge service as the SDK calls it. Binder code as the aidl tool writes it; a service's
 * stub answers what it doesn't override as a service that isn't sharing and has no consent, as the
 * SDK's own fallbacks read (ResultCode NOT_SHARING, PRIVACY_DISAGREE).
 */
public interface IBridgeService extends IInterface {
    /**
     * The Proxy writes this string as the interface token, and the Stub checks it with
     * enforceInterface. A mismatch makes the call fail on the service side.
     */
    String DESCRIPTOR = "com.oplus.sharescreen.sdk.aidl.IBridgeService";

    default int getSharingStatus() throws RemoteException {
        return ResultCode.NOT_SHARING.getCode();
    }

    default int getPrivacyState() throws RemoteException {
        return ResultCode.PRIVACY_DISAGREE.getCode();
    }

    /**
     * This and the other void defaults do nothing, so a stub that leaves one out accepts the call
     * and ignores it.
     */
    default void registerSharingChangeListener(ISharingChangeListener listener) throws RemoteException {
    }

    default void unregisterSharingChangeListener(ISharingChangeListener listener) throws RemoteException {
    }

    default void uploadInstructionState(Bundle bundle, IRequestCallback callback) throws RemoteException {
    }

    default void switchToInCalling(Bundle bundle) throws RemoteException {
    }

    default void switchToPrivacy(Bundle bundle) throws RemoteException {
    }

    abstract class Stub extends Binder implements IBridgeService {
        /**
         * Codes run consecutively in declaration order, from FIRST_CALL_TRANSACTION for
         * getSharingStatus to FIRST_CALL_TRANSACTION + 6 for switchToPrivacy. Both Stub and Proxy
         * use these numbers and the range check relies on them, so reordering or inserting a code
         * changes what the other process receives.
         */
        static final int TRANSACTION_getSharingStatus = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getPrivacyState = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerSharingChangeListener = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_unregisterSharingChangeListener = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_uploadInstructionState = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_switchToInCalling = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_switchToPrivacy = IBinder.FIRST_CALL_TRANSACTION + 6;

        /**
         * Registers this object under the descriptor, so queryLocalInterface in the same process
         * finds it.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null. A binder living in this process is returned as its own implementation,
         * with no parceling. Any other binder is wrapped in a new Proxy.
         */
        public static IBridgeService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IBridgeService) {
                return (IBridgeService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes outside the seven-value range go to Binder's own handling, such as the
            // interface and dump transactions. The check therefore comes before the token check.
            if (code < TRANSACTION_getSharingStatus || code > TRANSACTION_switchToPrivacy) {
                return super.onTransact(code, data, reply, flags);
            }
            // The token sits before the arguments in the Parcel, so it must be read first. A wrong
            // token throws here.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                // The two int getters write the header and their value and return at once. The
                // void cases break to the shared header write below.
                case TRANSACTION_getSharingStatus:
                    reply.writeNoException();
                    reply.writeInt(getSharingStatus());
                    return true;
                case TRANSACTION_getPrivacyState:
                    reply.writeNoException();
                    reply.writeInt(getPrivacyState());
                    return true;
                case TRANSACTION_registerSharingChangeListener:
                    registerSharingChangeListener(ISharingChangeListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_unregisterSharingChangeListener:
                    unregisterSharingChangeListener(ISharingChangeListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_uploadInstructionState:
                    // A nonzero int means a Bundle follows, and zero gives null, mirroring
                    // writeBundle. The Bundle must be read before the callback binder because the
                    // Proxy writes them in that order.
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    uploadInstructionState(bundle, IRequestCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_switchToInCalling:
                    switchToInCalling(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    break;
                // Only switchToPrivacy reaches this branch, since the range check leaves it as the
                // last code.
                default:
                    switchToPrivacy(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    break;
            }
            // Void calls still send an empty exception header, which Proxy.call reads with
            // readException.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IBridgeService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends data synchronously (flag 0) and rethrows any exception the service wrote into
             * the reply. data is recycled on every path. The reply is recycled here only on
             * failure, so on success the caller owns it and must recycle it.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            /**
             * Every request opens with the interface token that the Stub checks.
             */
            private static Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Writes 1 followed by the Bundle's contents, or 0 alone for null. This is the form
             * the Stub's readInt() != 0 test expects.
             */
            private static void writeBundle(Parcel data, Bundle bundle) {
                if (bundle != null) {
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }

            /**
             * Serves both int getters. The reply is recycled after its value is read, even if
             * reading throws.
             */
            private int callInt(int code) throws RemoteException {
                Parcel reply = call(code, start());
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public int getSharingStatus() throws RemoteException {
                return callInt(TRANSACTION_getSharingStatus);
            }

            @Override
            public int getPrivacyState() throws RemoteException {
                return callInt(TRANSACTION_getPrivacyState);
            }

            @Override
            public void registerSharingChangeListener(ISharingChangeListener listener) throws RemoteException {
                Parcel data = start();
                // A null listener is sent as a null binder.
                data.writeStrongBinder(listener == null ? null : listener.asBinder());
                // The reply carries no value, so it is recycled as soon as call has checked it for
                // an exception.
                call(TRANSACTION_registerSharingChangeListener, data).recycle();
            }

            @Override
            public void unregisterSharingChangeListener(ISharingChangeListener listener) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(listener == null ? null : listener.asBinder());
                call(TRANSACTION_unregisterSharingChangeListener, data).recycle();
            }

            @Override
            public void uploadInstructionState(Bundle bundle, IRequestCallback callback) throws RemoteException {
                Parcel data = start();
                writeBundle(data, bundle);
                // The Bundle goes before the callback binder, the order in which the Stub reads
                // them.
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                call(TRANSACTION_uploadInstructionState, data).recycle();
            }

            @Override
            public void switchToInCalling(Bundle bundle) throws RemoteException {
                Parcel data = start();
                writeBundle(data, bundle);
                call(TRANSACTION_switchToInCalling, data).recycle();
            }

            @Override
            public void switchToPrivacy(Bundle bundle) throws RemoteException {
                Parcel data = start();
                writeBundle(data, bundle);
                call(TRANSACTION_switchToPrivacy, data).recycle();
            }
        }
    }
}
