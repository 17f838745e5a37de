/*
 * Binder-side base for a location listener. Incoming transactions with code 1 are unmarshalled
 * into a Location and passed to onLocationChanged, which subclasses supply. asInterface turns a
 * binder into a listener, returning the local object when the binder lives in this process and a
 * proxy otherwise.
 */
package com.go.away.nothing.interesing.here;

import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class LocationListenerStub extends BinderStub implements LocationListener2 {
    public LocationListenerStub() {
        super("com.google.android.gms.location.ILocationListener");
    }

    public static LocationListener2 asInterface(IBinder binder) {
        // A null binder yields a null listener.
        if (binder == null) {
            return null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.location.ILocationListener");
            return localInterface instanceof LocationListener2 ? (LocationListener2) localInterface : new LocationListenerProxy(binder);
        }
    }

    @Override
    protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // Any other code returns false, reporting the transaction as not handled.
        if (code == 1) {
            this.onLocationChanged((Location) ParcelUtils.readTypedObject(data, Location.CREATOR));
            return true;
        } else {
            return false;
        }
    }
}
