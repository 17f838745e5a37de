/*
 * Rebuilds a yy1 from a Parcel by reading tagged fields until the end position from da1.r, then
 * passing version code, binder, im result and two flags to yy1.
 */
package com.go.away.nothing.interesing.here;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // These defaults stand when a field id never appears: 0, null, null, false, false.
        IBinder binder = null;
        im result = null;
        boolean firstFlag = false;
        boolean secondFlag = false;
        int end = da1.r(parcel);
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            // Field ids 1 to 5 each fill one value; a repeated id overwrites the earlier one, and
            // any other id goes to da1.q.
            int header = da1.l(parcel);
            switch (da1.i(header)) {
                case 1:
                    versionCode = da1.n(parcel, header);
                    break;
                case 2:
                    binder = da1.m(parcel, header);
                    break;
                case 3:
                    result = (im) da1.c(parcel, header, im.CREATOR);
                    break;
                case 4:
                    firstFlag = da1.j(parcel, header);
                    break;
                case 5:
                    secondFlag = da1.j(parcel, header);
                    break;
                default:
                    da1.q(parcel, header);
                    break;
            }
        }
        da1.h(parcel, end);
        return new yy1(versionCode, binder, result, firstFlag, secondFlag);
    }

    @Override
    public final Object[] newArray(int size) {
        return new yy1[size];
    }
}
