/*
 * Declares a Binder interface with one call, registerCallback, and a Stub that unpacks incoming
 * transactions into it. Stub registers itself under the interface descriptor string and answers
 * descriptor queries. For transaction 1, it reads a callback binder, converts it with
 * UnusedAppRestrictionsCallback.Stub.asInterface and calls registerCallback.
 */
package com.go.away.nothing.interesing.here;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UnusedAppRestrictionsService extends IInterface {
    void registerCallback(UnusedAppRestrictionsCallback callback);

    public abstract static class Stub extends Binder implements UnusedAppRestrictionsService {
        public Stub() {
            this.attachInterface(this, "androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= 1 && code <= 16777215) {
                // For codes 1 through 16777215 the parcel must start with the matching descriptor.
                // Parcel.enforceInterface throws otherwise, before any argument is read.
                data.enforceInterface("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
            }
            // Interface descriptor query
            if (code == 1598968902) {
                reply.writeString("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
                return true;
            }
            if (code == 1) {
                this.registerCallback(UnusedAppRestrictionsCallback.Stub.asInterface(data.readStrongBinder()));
                return true;
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
