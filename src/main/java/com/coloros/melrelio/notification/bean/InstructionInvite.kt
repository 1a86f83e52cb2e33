/*
 * Carries an invitation naming a user and a family, filled by Gson from JSON and passed between
 * Android components as a Parcelable. writeToParcel writes the four fields in a fixed order and
 * the nested creator reads them back in that same order, so the two must change together.
 */
package com.coloros.melrelio.notification.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InstructionInvite(
        @SerializedName("userName")
        var userName: String = "",
        @SerializedName("userId")
        var userId: String = "",
        @SerializedName("familyId")
        var familyId: Long = 0,
        @SerializedName("familyName")
        var familyName: String = ""
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The order here is the parcel layout (string, string, long, string); swapping two writes
     * without changing createFromParcel puts values into the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userName)
        out.writeString(userId)
        out.writeLong(familyId)
        out.writeString(familyName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstructionInvite> = InstructionInviteCreator()
    }

    class InstructionInviteCreator : Parcelable.Creator<InstructionInvite> {

        /**
         * The non-null assertions throw if a string slot holds null; since all three String fields
         * are non-null, a parcel written by writeToParcel reads back without tripping them.
         */
        override fun createFromParcel(parcel: Parcel): InstructionInvite = InstructionInvite(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!)

        override fun newArray(size: Int): Array<InstructionInvite?> = arrayOfNulls(size)
    }
}
