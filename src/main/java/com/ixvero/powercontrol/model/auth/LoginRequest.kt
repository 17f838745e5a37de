/*
 * Holds login credentials and a logged flag, and makes them Parcelable. writeToParcel writes
 * email, password, then logged as 1 or 0, and Creator reads them back in that same order.
 */
package com.ixvero.powercontrol.model.auth

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlin.jvm.JvmField

class LoginRequest(@Expose
                   val email: String,
                   @Expose
                   val password: String,
                   var logged: Boolean = false
) : Parcelable {
    companion object {
        val key = "cred"
        @JvmField val CREATOR: Parcelable.Creator<LoginRequest> = Creator()
    }

    class Creator : Parcelable.Creator<LoginRequest> {
        /**
         * Reads must follow the write order exactly; a null string read here makes !! throw. Any
         * nonzero int counts as logged.
         */
        override fun createFromParcel(parcel: Parcel): LoginRequest = LoginRequest(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0
        )
        override fun newArray(size: Int): Array<LoginRequest?> = arrayOfNulls(size)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(password)
        parcel.writeInt(if (logged) 1 else 0)
    }

    override fun describeContents(): Int = 0
}
