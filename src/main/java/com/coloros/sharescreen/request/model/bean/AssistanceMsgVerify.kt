/*
 * Holds room, mobile, instruction ids, observer resolution, a master flag and a push time in
 * milliseconds, and makes them Parcelable by hand. writeToParcel and createFromParcel must list
 * fields in the same order, because each value is read back by position, so adding a field means
 * changing both.
 */
package com.coloros.sharescreen.request.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.coloros.sharescreen.common.utils.LogUtils

/**
 * Numeric fields default to -1 while text fields default to empty strings; a parcel round trip
 * carries the -1 values through unchanged.
 */
data class AssistanceMsgVerify(
    var roomId: String = "",
    var mobile: String = "",
    var instructionId: String = "",
    var statusInstructionId: String = "",
    var observerResolution: String = "",
    var isMaster: Int = -1,
    var pushMillis: Long = -1
) : Parcelable {

    /**
     * mobile goes through LogUtils.maskMobile instead of being printed as stored.
     */
    override fun toString(): String {
        return "AssistanceMsgVerify{" +
                "roomId=" + roomId +
                ", mobile=" + LogUtils.maskMobile(mobile) +
                ", instructionId=" + instructionId +
                ", statusInstructionId=" + statusInstructionId +
                ", observerResolution=" + observerResolution +
                ", isMaster=" + isMaster +
                ", pushMillis=" + pushMillis +
                "}"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(roomId)
        parcel.writeString(mobile)
        parcel.writeString(instructionId)
        parcel.writeString(statusInstructionId)
        parcel.writeString(observerResolution)
        parcel.writeInt(isMaster)
        // pushMillis is written as a long to keep its full millisecond range, and readLong must
        // stay last in createFromParcel to match.
        parcel.writeLong(pushMillis)
    }

    companion object CREATOR : Parcelable.Creator<AssistanceMsgVerify> {
        override fun createFromParcel(parcel: Parcel): AssistanceMsgVerify {
            return AssistanceMsgVerify(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<AssistanceMsgVerify?> {
            return arrayOfNulls(size)
        }
    }
}
