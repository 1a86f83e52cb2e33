/*
 * Carries the same user and family fields as an invitation, but userName and familyName may be
 * null. Gson fills it from JSON, and the Parcelable code writes the four fields in a fixed order
 * that the nested creator reads back in the same order.
 */
package com.coloros.melrelio.notification.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InstructionInviteFamily(
        @SerializedName("userName")
        var userName: String? = null,
        @SerializedName("userId")
        var userId: String = "",
        @SerializedName("familyId")
        var familyId: Long = 0,
        @SerializedName("familyName")
        var familyName: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * The layout is string, string, long, string; writeString accepts null, so a null userName or
     * familyName is written as-is.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userName)
        out.writeString(userId)
        out.writeLong(familyId)
        out.writeString(familyName)
    }

    companion object {
        /**
         * Android looks up this static CREATOR field by name to rebuild the object from a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<InstructionInviteFamily> = InstructionInviteFamilyCreator()
    }

    class InstructionInviteFamilyCreator : Parcelable.Creator<InstructionInviteFamily> {
        /**
         * userName and familyName are read as nullable to match their types, while userId keeps a
         * non-null assertion because its field is a non-null String and would throw if a null came
         * back.
         */
        override fun createFromParcel(parcel: Parcel): InstructionInviteFamily = InstructionInviteFamily(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()
        )

        override fun newArray(size: Int): Array<InstructionInviteFamily?> = arrayOfNulls(size)
    }
}
