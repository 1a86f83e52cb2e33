/*
 * Holds a feedback reply with a client user id, a client user name, a subscription value and a
 * status code, read by Gson from the annotated JSON keys. As a Parcelable, writeToParcel writes
 * the four fields in order, and CREATOR reads them back in that same order to rebuild the object.
 */
package com.coloros.melrelio.notification.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class InstructionSubscribeFeedback(
    @SerializedName("clientUserId")
    var clientUserId: String = "",
    @SerializedName("clientUserName")
    var clientUserName: String = "",
    @SerializedName("subscribeContent")
    var subscribeContent: Int = 0,
    @SerializedName("status")
    var status: Int = 0) : Parcelable {

    /**
     * Writes two strings and then two ints, and createFromParcel relies on this exact order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.clientUserId)
        out.writeString(this.clientUserName)
        out.writeInt(this.subscribeContent)
        out.writeInt(this.status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstructionSubscribeFeedback> = object : Parcelable.Creator<InstructionSubscribeFeedback> {
            override fun createFromParcel(parcel: Parcel): InstructionSubscribeFeedback {
                // The arguments follow the constructor order, so the first int read becomes
                // subscribeContent and the second becomes status. Swapping either pair here or in
                // writeToParcel would silently mix up the values.
                return InstructionSubscribeFeedback(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt())
            }

            // Returns an array of the requested size with every slot set to null.
            override fun newArray(size: Int): Array<InstructionSubscribeFeedback?> {
                return arrayOfNulls(size)
            }
        }
    }
}
