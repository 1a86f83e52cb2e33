/*
 * Carries a user name and id plus a family id and name, read from JSON by Gson and passed between
 * Android components as a Parcelable. writeToParcel and createFromParcel must keep the same order:
 * string, string, long, string.
 */
package com.coloros.melrelio.member.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class InstructionCommonData constructor(
    @SerializedName("userName") var userName: String = "",
    @SerializedName("userId") var userId: String = "",
    @SerializedName("familyId") var familyId: Long = 0,
    @SerializedName("familyName") var familyName: String = ""
) :
    Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userName)
        out.writeString(userId)
        out.writeLong(familyId)
        out.writeString(familyName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstructionCommonData> = Creator()
    }

    class Creator : Parcelable.Creator<InstructionCommonData> {
        override fun createFromParcel(parcel: Parcel): InstructionCommonData {
            // The !! reads throw if the parcel holds a null string where a name or id is expected.
            return InstructionCommonData(
                parcel.readString()!!, parcel.readString()!!,
                parcel.readLong(), parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<InstructionCommonData?> {
            return arrayOfNulls(size)
        }
    }
}
