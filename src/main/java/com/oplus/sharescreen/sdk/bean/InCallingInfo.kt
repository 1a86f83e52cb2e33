/*
 * Carries one in-call record across processes as a Parcelable, and checkValid decides whether it
 * holds enough to act on. Creator.createFromParcel rebuilds an instance by reading exactly the
 * sequence writeToParcel writes: four strings, one int, then four more strings. toString prints
 * the other fields but reports accountT and uniqueId only as blank flags, through debugDump.
 * equals and hashCode cover all nine constructor properties, so any new property must be added to
 * the parcel order, equals and hashCode together.
 */
package com.oplus.sharescreen.sdk.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.sdk.util.SdkLog

@Keep
data class InCallingInfo(
    var accountT: String = "",
    var uniqueId: String = "",
    var callPkg: String = "",
    var showName: String = "",
    var type: Int = 0,
    var roomIdInfo: String = "",
    var instructionIdInfo: String = "",
    var statusInstructionIdInfo: String = "",
    var resolutionInfo: String = "",
) : Parcelable {

    /**
     * Reads must mirror writeToParcel field for field, because a missing, extra or reordered read
     * shifts every later value. Each readString is forced non-null with !!, so a parcel holding a
     * null string in any of these slots throws NullPointerException.
     */
    class Creator : Parcelable.Creator<InCallingInfo> {
        override fun createFromParcel(parcel: Parcel): InCallingInfo {
            return InCallingInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        /**
         * Returns an array of the requested size with every slot null, which is what
         * Parcelable.Creator expects for typed array unmarshalling.
         */
        override fun newArray(size: Int): Array<InCallingInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InCallingInfo> = Creator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountT)
        parcel.writeString(uniqueId)
        parcel.writeString(callPkg)
        parcel.writeString(showName)
        parcel.writeInt(type)
        parcel.writeString(roomIdInfo)
        parcel.writeString(instructionIdInfo)
        parcel.writeString(statusInstructionIdInfo)
        parcel.writeString(resolutionInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    private fun debugDump() =
        SdkLog.run { " debug_info: [accountT.isBlank=${accountT.isBlank()}, uniqueId.isBlank=${uniqueId.isBlank()}]" }

    /**
     * True only when type equals the code of CallType.VALUE_APPLY_SCREEN or VALUE_WATCH_SCREEN and
     * the six strings from callPkg through resolutionInfo are all non-blank. accountT and uniqueId
     * are not checked. For example, a resolutionInfo of "  " fails, because isNotBlank treats
     * whitespace-only text as blank.
     */
    fun checkValid(): Boolean = run {
        ((type == CallType.VALUE_APPLY_SCREEN.code || type == CallType.VALUE_WATCH_SCREEN.code)
                && callPkg.isNotBlank()
                && showName.isNotBlank()
                && roomIdInfo.isNotBlank() && instructionIdInfo.isNotBlank()
                && statusInstructionIdInfo.isNotBlank() && resolutionInfo.isNotBlank()
                )
    }

    override fun toString(): String {
        return "InCallingInfo{" +
                "type=$type" +
                ", callPkg=$callPkg" +
                ", showName=$showName" +
                ", roomIdInfo=$roomIdInfo" +
                ", instructionIdInfo=$instructionIdInfo" +
                ", statusInstructionIdInfo=$statusInstructionIdInfo" +
                ", resolutionInfo=$resolutionInfo" +
                "}" + debugDump()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InCallingInfo) return false

        if (accountT != other.accountT) return false
        if (uniqueId != other.uniqueId) return false
        if (callPkg != other.callPkg) return false
        if (showName != other.showName) return false
        if (type != other.type) return false
        if (roomIdInfo != other.roomIdInfo) return false
        if (instructionIdInfo != other.instructionIdInfo) return false
        if (statusInstructionIdInfo != other.statusInstructionIdInfo) return false
        if (resolutionInfo != other.resolutionInfo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = accountT.hashCode()
        result = 31 * result + uniqueId.hashCode()
        result = 31 * result + callPkg.hashCode()
        result = 31 * result + showName.hashCode()
        result = 31 * result + type
        result = 31 * result + roomIdInfo.hashCode()
        result = 31 * result + instructionIdInfo.hashCode()
        result = 31 * result + statusInstructionIdInfo.hashCode()
        result = 31 * result + resolutionInfo.hashCode()
        return result
    }
}
