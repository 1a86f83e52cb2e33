/*
 * Holds one subscription record that Gson maps to JSON by the given key names and that Android
 * passes between components as a Parcelable. writeToParcel writes the two strings and then the two
 * ints, and ParcelCreator reads them back in that order. The static CREATOR field, made visible to
 * Java by @JvmField, is where the Parcelable framework finds the creator.
 */
package com.coloros.melrelio.member.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InstructionSubscribeFeed(
    @SerializedName("clientUserId")
    var clientUserId: String = "",
    @SerializedName("clientUserName")
    var clientUserName: String = "",
    @SerializedName("subscribeContent")
    var subscribeContent: Int = 0,
    @SerializedName("status")
    var status: Int = 0
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel, or values land in the wrong
     * fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(clientUserId)
        out.writeString(clientUserName)
        out.writeInt(subscribeContent)
        out.writeInt(status)
    }

    class ParcelCreator : Parcelable.Creator<InstructionSubscribeFeed> {
        override fun createFromParcel(parcel: Parcel): InstructionSubscribeFeed {
            // A null string read from the parcel becomes an empty string, matching the constructor
            // defaults.
            return InstructionSubscribeFeed(
                (parcel.readString() ?: ""),
                (parcel.readString() ?: ""),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<InstructionSubscribeFeed?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstructionSubscribeFeed> = ParcelCreator()
    }
}
