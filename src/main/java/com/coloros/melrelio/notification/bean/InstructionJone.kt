/*
 * Carries a user and family identity without a family name, filled by Gson from JSON and sent
 * through a Parcel. The three fields are written as string, string, long, and the nested creator
 * reads them back in exactly that order.
 */
package com.coloros.melrelio.notification.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InstructionJone(
        @SerializedName("userName")
        var userName: String = "",
        @SerializedName("userId")
        var userId: String = "",
        @SerializedName("familyId")
        var familyId: Long = 0
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * Adding a field means writing it here and reading it at the same position in
     * createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userName)
        out.writeString(userId)
        out.writeLong(familyId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstructionJone> = InstructionJoneCreator()
    }

    class InstructionJoneCreator : Parcelable.Creator<InstructionJone> {
        /**
         * Both strings are asserted non-null, which holds for parcels from writeToParcel because
         * the fields are non-null Strings.
         */
        override fun createFromParcel(parcel: Parcel): InstructionJone = InstructionJone(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong()
        )

        /**
         * Slots start as null, so arrays are typed with nullable elements.
         */
        override fun newArray(size: Int): Array<InstructionJone?> = arrayOfNulls(size)
    }
}
