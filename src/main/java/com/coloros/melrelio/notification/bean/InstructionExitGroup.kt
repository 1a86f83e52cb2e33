/*
 * Names the user and family in an exit-group instruction; Gson fills it from JSON, and
 * writeToParcel and the creator copy it field by field across a parcel.
 */
package com.coloros.melrelio.notification.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InstructionExitGroup(
    @SerializedName("userName")
    var userName: String = "",
    @SerializedName("userId")
    var userId: String = "",
    @SerializedName("familyId")
    var familyId: Long = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two strings come before the long, mirroring the reads in createFromParcel; a mismatch would
     * shift every later value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userName)
        out.writeString(userId)
        out.writeLong(familyId)
    }

    class InstructionExitGroupCreator : Parcelable.Creator<InstructionExitGroup> {
        override fun createFromParcel(parcel: Parcel): InstructionExitGroup {
            return InstructionExitGroup(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong()
            )
        }

        /**
         * Returns an array of size entries, all null, as Parcelable.Creator requires for typed
         * array reads.
         */
        override fun newArray(size: Int): Array<InstructionExitGroup?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstructionExitGroup> = InstructionExitGroupCreator()
    }
}
