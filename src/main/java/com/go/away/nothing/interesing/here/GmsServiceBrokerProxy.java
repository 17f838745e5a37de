/*
 * Forwards getService calls across Binder to a remote object that expects the IGmsServiceBroker
 * interface token. Each call marshals the callbacks binder and an optional request into a pooled
 * Parcel and sends transaction code 46 synchronously. Any exception recorded in the reply is
 * rethrown to the caller.
 */
package com.go.away.nothing.interesing.here;

import android.os.IBinder;
import android.os.Parcel;

final class GmsServiceBrokerProxy implements ServiceBroker {
    private final IBinder remote;

    GmsServiceBrokerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final void getService(ServiceCallbacks callbacks, ServiceRequest request) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                // A null callbacks argument is sent as a null binder rather than rejected.
                data.writeStrongBinder(callbacks != null ? callbacks.asBinder() : null);
                // A leading 1 or 0 tells the receiver whether a request parcel follows, so a null
                // request is still encoded.
                if (request != null) {
                    data.writeInt(1);
                    request.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                this.remote.transact(46, data, reply, 0);
                // Rethrows here any exception that the remote side wrote into the reply.
                reply.readException();
            } finally {
                // Both parcels go back to the pool even when the transaction or readException
                // throws.
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    // Rethrows any throwable, including a checked RemoteException, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
