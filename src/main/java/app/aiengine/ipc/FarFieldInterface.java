/*
 * Client side of a Binder IPC contract identified by the descriptor
 * "com.optv.aiengine.IFarFieldInterface", with one call that sends a string and an optional Bundle
 * and returns a Bundle, and one call that fetches a byte array. Callers turn an IBinder into the
 * interface through Stub.asInterface. It returns the local object in the same process and
 * otherwise wraps the binder in Proxy. Proxy writes the arguments into a Parcel, sends transaction
 * code 1 or 2, and reads the reply. If the transaction is not handled and a static default
 * implementation is set, the call is forwarded to that implementation instead.
 */
package app.aiengine.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface FarFieldInterface extends IInterface {
    Bundle invoke(String str, Bundle bundle) throws RemoteException;

    byte[] getPayload() throws RemoteException;

    public static abstract class Stub extends Binder implements FarFieldInterface {
        /**
         * A null binder yields null. The local lookup must use the same descriptor that Proxy
         * writes as its interface token. Only an object that matches and also implements
         * FarFieldInterface is returned as is; anything else gets a Proxy around the binder.
         */
        public static FarFieldInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface q = obj.queryLocalInterface("com.optv.aiengine.IFarFieldInterface");
            if (q == null || (q instanceof FarFieldInterface) == false) {
                return new Proxy(obj);
            }
            return (FarFieldInterface) q;
        }

        private static class Proxy implements FarFieldInterface {
            /**
             * Shared fallback for every Proxy, read through Stub.getDefaultImpl and consulted only
             * when transact returns false.
             */
            public static FarFieldInterface defaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public Bundle invoke(String str, Bundle bundle) throws RemoteException {
                Bundle _result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.optv.aiengine.IFarFieldInterface");
                    data.writeString(str);
                    // A nullable Bundle is encoded as a presence flag: 1 followed by the bundle,
                    // or a lone 0. The reply below is decoded with the same flag scheme.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean transacted = mRemote.transact(1, data, reply, 0);

                    // The reply is read when the remote handled the call, or when no fallback
                    // exists. readException rethrows any exception the remote side wrote, before
                    // any result is read.
                    if (transacted || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            _result = Bundle.CREATOR.createFromParcel(reply);
                        } else {
                            _result = null;
                        }
                        return _result;
                    }
                    return Stub.getDefaultImpl().invoke(str, bundle);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] getPayload() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.optv.aiengine.IFarFieldInterface");
                    // Code 2 carries only the interface token, and the reply carries the array
                    // after the exception header.
                    boolean transacted = mRemote.transact(2, data, reply, 0);
                    if (transacted || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.createByteArray();
                    }
                    return Stub.getDefaultImpl().getPayload();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static FarFieldInterface getDefaultImpl() {
            return Proxy.defaultImpl;
        }
    }
}
