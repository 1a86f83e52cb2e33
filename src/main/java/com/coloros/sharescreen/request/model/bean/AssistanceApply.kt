/*
 * Holds instruction ids, room details, links, a link lifetime and a login flag, and makes them
 * Parcelable by hand. writeToParcel and createFromParcel must keep the same field order, since
 * values are read back by position.
 */
package com.coloros.sharescreen.request.model.bean

import android.os.Parcel
import android.os.Parcelable

data class AssistanceApply(
    var instructionId: String = "",
    var statusInstructionId: String = "",
    var roomId: String = "",
    var roomInfoLink: String = "",
    var shortLink: String = "",
    var linkEffectiveSeconds: Int = 0,
    var targetLogin: Boolean = false
) : Parcelable {
    /**
     * Prints only the two instruction ids and targetLogin; the room and link fields are left out.
     */
    override fun toString(): String {
        return "AssistanceApply{" +
                "instructionId=" + instructionId +
                ", statusInstructionId=" + statusInstructionId +
                ", targetLogin=" + targetLogin +
                "}"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(instructionId)
        parcel.writeString(statusInstructionId)
        parcel.writeString(roomId)
        parcel.writeString(roomInfoLink)
        parcel.writeString(shortLink)
        parcel.writeInt(linkEffectiveSeconds)
        // targetLogin travels as an int, 1 for true and 0 for false; createFromParcel treats any
        // non-zero value as true.
        parcel.writeInt(if (targetLogin) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<AssistanceApply> {
        override fun createFromParcel(parcel: Parcel): AssistanceApply {
            return AssistanceApply(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AssistanceApply?> {
            return arrayOfNulls(size)
        }
    }
}
