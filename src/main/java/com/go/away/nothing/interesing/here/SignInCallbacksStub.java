/*
 * Dispatches incoming binder transactions by code to callback methods, reading each argument from
 * the data parcel with wx1.a and the matching CREATOR. Codes 3, 4, 6, 7, 8 and 9 are handled and
 * answered with writeNoException and true; any other code, such as 5, returns false with the reply
 * untouched.
 */
package com.go.away.nothing.interesing.here;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends bx1 implements sx1 {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean J(int code, Parcel data, Parcel reply, int flags) {
        if (code == 3) {
            D((im) wx1.a(data, im.CREATOR), (jx1) wx1.a(data, jx1.CREATOR));
        }
        else if (code == 4) {
            m((Status) wx1.a(data, Status.CREATOR));
        }
        else if (code == 6) {
            v((Status) wx1.a(data, Status.CREATOR));
        }
        else if (code == 7) {
            // Status is read before GoogleSignInAccount, so the sender must write them in that
            // order.
            d((Status) wx1.a(data, Status.CREATOR),
                    (GoogleSignInAccount) wx1.a(data, GoogleSignInAccount.CREATOR));
        }
        else if (code == 8) {
            A((py1) wx1.a(data, py1.CREATOR));
        }
        else if (code != 9) {
            return false;
        }
        else {
            s((cy1) wx1.a(data, cy1.CREATOR));
        }
        reply.writeNoException();
        return true;
    }
}
