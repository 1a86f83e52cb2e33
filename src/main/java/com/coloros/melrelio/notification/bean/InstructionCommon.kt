/*
 * Carries a user's and a family's names and ids as both a Gson bean and a Parcelable;
 * writeToParcel and the nested creator must handle the four fields in the same order, and the
 * companion exposes that creator to Android.
 */
package com.coloros.melrelio.notification.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InstructionCommon(
    @SerializedName("userName")
    var userName: String = "",
    @SerializedName("userId")
    var userId: String = "",
    @SerializedName("familyId")
    var familyId: Long = 0,
    @SerializedName("familyName")
    var familyName: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes userName, userId, familyId, then familyName; reordering or adding a field needs the
     * same change in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userName)
        out.writeString(userId)
        out.writeLong(familyId)
        out.writeString(familyName)
    }

    class InstructionCommonCreator : Parcelable.Creator<InstructionCommon> {
        override fun createFromParcel(parcel: Parcel): InstructionCommon {
            // Reads positionally, and each !! makes a null string in the parcel throw instead of
            // reaching a non-null property.
            return InstructionCommon(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<InstructionCommon?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstructionCommon> = InstructionCommonCreator()
    }
}
