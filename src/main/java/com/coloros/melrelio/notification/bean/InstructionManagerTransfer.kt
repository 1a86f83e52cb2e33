/*
 * Describes a manager-transfer instruction with the user's name and id and the family's name and
 * id. Gson maps it to JSON keys, and it is parceled as three strings followed by a long.
 * writeToParcel and ManagerTransferCreator must keep the same field order for the object to
 * rebuild correctly.
 */
package com.coloros.melrelio.notification.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class InstructionManagerTransfer(@SerializedName("userName")var userName: String = "",
                                      @SerializedName("userId")var userId: String = "",
                                      @SerializedName("familyName")var familyName: String = "",
                                      @SerializedName("familyId")var familyId: Long = 0L) : Parcelable {

    class ManagerTransferCreator : Parcelable.Creator<InstructionManagerTransfer> {
        override fun createFromParcel(parcel: Parcel): InstructionManagerTransfer {
            // Reads userName, userId, familyName and then familyId, mirroring the write order. Any
            // of the three strings reading back as null throws here.
            return InstructionManagerTransfer(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readLong())
        }

        override fun newArray(size: Int): Array<InstructionManagerTransfer?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings are written before the long. This sequence is the contract the creator depends on.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userName)
        out.writeString(userId)
        out.writeString(familyName)
        out.writeLong(familyId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstructionManagerTransfer> = ManagerTransferCreator()
    }
}
