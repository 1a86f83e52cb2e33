/*
 * Carries a user name, a user id and an integer subscription value that Gson maps from the JSON
 * keys. Android can pass it between components as a Parcelable: writeToParcel flattens it, and
 * CREATOR rebuilds it in the same field order.
 */
package com.coloros.melrelio.notification.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class InstructionSubscribe(
    @SerializedName("userName")
    var userName: String = "",
    @SerializedName("userId")
    var userId: String = "",
    @SerializedName("subscribeContent")
    var subscribeContent: Int = 0) : Parcelable {

    /**
     * A Parcel holds no field names, so this order (string, string, int) must match the reads in
     * createFromParcel exactly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.userName)
        out.writeString(this.userId)
        out.writeInt(this.subscribeContent)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstructionSubscribe> = object : Parcelable.Creator<InstructionSubscribe> {
            override fun createFromParcel(parcel: Parcel): InstructionSubscribe {
                // The !! throws NullPointerException if a string read back from the parcel is
                // null.
                return InstructionSubscribe(parcel.readString()!!, parcel.readString()!!, parcel.readInt())
            }

            override fun newArray(size: Int): Array<InstructionSubscribe?> {
                return arrayOfNulls(size)
            }
        }
    }
}
