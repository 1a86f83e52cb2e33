/*
 * Bundles the data of a push application: instruction and status instruction ids, a message, a
 * room, a mobile number, a resolution, a master flag and a millisecond timestamp. writeToParcel
 * emits six strings, an int and a long in declaration order. The Creator reads them back
 * positionally in exactly that order, so the two must change together. equals and hashCode cover
 * all eight fields, while toString prints only a subset.
 */
package com.coloros.sharescreen.request.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 申请信息
 */
data class PushApplyInfo(var instructionId: String = "",           //指令ID
                         var statusInstructionId: String = "",     //状态指令ID
                         var detail: String = "",                  //详细消息
                         var roomId: String = "",                  //房间ID
                         var mobile: String = "",                  //手机号
                         var resolution: String = "",              //分辨率
                         var isMaster: Int = -1,                   //是否主控
                         var pushMillis: Long = -1L) : Parcelable { //推送时间戳（毫秒）

    override fun toString(): String {
        // detail, roomId and mobile are left out of the text; the ids, resolution, isMaster and
        // pushMillis appear.
        return "PushApplyInfo{instructionId=$instructionId, statusInstructionId=$statusInstructionId, " +
                "resolution=$resolution, isMaster=$isMaster, pushMillis=$pushMillis}"
    }

    /**
     * This order is the wire format: six strings, then isMaster as an int, then pushMillis as a
     * long.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(instructionId)
        dest.writeString(statusInstructionId)
        dest.writeString(detail)
        dest.writeString(roomId)
        dest.writeString(mobile)
        dest.writeString(resolution)
        dest.writeInt(isMaster)
        dest.writeLong(pushMillis)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            when (other) {
                is PushApplyInfo -> {
                    other.instructionId == this.instructionId && other.statusInstructionId == this.statusInstructionId
                            && other.detail == this.detail && other.roomId == this.roomId && other.mobile == this.mobile
                            && other.resolution == this.resolution && other.isMaster == this.isMaster
                            && other.pushMillis == this.pushMillis
                }
                else -> false
            }
        }
    }

    override fun hashCode(): Int {
        var result = instructionId.hashCode()
        result = 31 * result + statusInstructionId.hashCode()
        result = 31 * result + detail.hashCode()
        result = 31 * result + roomId.hashCode()
        result = 31 * result + mobile.hashCode()
        result = 31 * result + resolution.hashCode()
        // isMaster is added as a raw int, so the default -1 adds -1 to the running total.
        result = 31 * result + isMaster
        // Folds the 64-bit timestamp into 32 bits by xoring its high half into its low half. For
        // example, pushMillis 2^32 + 5 gives 1 xor (2^32 + 5) = 2^32 + 4, which toInt truncates to
        // 4.
        result = 31 * result + (pushMillis xor (pushMillis ushr 32)).toInt()
        return result
    }

    class Creator : Parcelable.Creator<PushApplyInfo> {
        override fun createFromParcel(parcel: Parcel): PushApplyInfo {
            // Six readString()!! calls fill the string fields in declaration order, then readInt
            // and readLong follow; any null string throws at its !!.
            return PushApplyInfo(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                    parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<PushApplyInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushApplyInfo> = Creator()
    }
}
