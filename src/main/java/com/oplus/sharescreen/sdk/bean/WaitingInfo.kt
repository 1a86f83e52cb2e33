/*
 * Carries a waiting record, including observerUserId and clientUserId, across processes as a
 * Parcelable. Creator.createFromParcel reads four strings, one int and then two strings, in the
 * same order writeToParcel writes them. toString reports uniqueId, observerUserId and clientUserId
 * only as lengths and otherwise omits accountT. debugDump then adds blank flags for accountT,
 * uniqueId, observerUserId and clientUserId. equals and hashCode cover all seven properties.
 */
package com.oplus.sharescreen.sdk.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.sdk.util.SdkLog

@Keep
data class WaitingInfo(
    var accountT: String = "",
    var uniqueId: String = "",
    var callPkg: String = "",
    var showName: String = "",
    var type: Int = 0,
    var observerUserId: String = "",
    var clientUserId: String = "",
) : Parcelable {

    /**
     * Any null string in the parcel fails the !! check and throws NullPointerException. The type
     * int must be read fifth, to match its write position.
     */
    class Creator : Parcelable.Creator<WaitingInfo> {
        override fun createFromParcel(parcel: Parcel): WaitingInfo {
            return WaitingInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<WaitingInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WaitingInfo> = Creator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountT)
        parcel.writeString(uniqueId)
        parcel.writeString(callPkg)
        parcel.writeString(showName)
        parcel.writeInt(type)
        parcel.writeString(observerUserId)
        parcel.writeString(clientUserId)
    }

    override fun describeContents(): Int {
        return 0
    }

    private fun debugDump() =
        SdkLog.run {
            " debug_info: [accountT.isBlank=${accountT.isBlank()}, uniqueId.isBlank=${uniqueId.isBlank()}, " +
                "observerUserId.isBlank=${observerUserId.isBlank()}, clientUserId.isBlank=${clientUserId.isBlank()}]"
        }

    /**
     * Unlike InCallingInfo, this check requires uniqueId. type must match the VALUE_APPLY_SCREEN
     * or VALUE_WATCH_SCREEN code, and uniqueId, callPkg, showName, observerUserId and clientUserId
     * must all be non-blank. accountT alone is unchecked, so a record with an empty accountT can
     * still be valid.
     */
    fun checkValid(): Boolean = run {
        ((type == CallType.VALUE_APPLY_SCREEN.code || type == CallType.VALUE_WATCH_SCREEN.code) && uniqueId.isNotBlank()
                && callPkg.isNotBlank()
                && showName.isNotBlank()
                && observerUserId.isNotBlank() && clientUserId.isNotBlank()
                )
    }

    override fun toString(): String {
        return "WaitingInfo{" +
                "type=$type" +
                ", uniqueId.length=${uniqueId.length}" +
                ", callPkg=$callPkg" +
                ", showName=$showName" +
                ", observerUserId.length=${observerUserId.length}" +
                ", clientUserId.length=${clientUserId.length}" +
                "}" + debugDump()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WaitingInfo) return false

        if (accountT != other.accountT) return false
        if (uniqueId != other.uniqueId) return false
        if (callPkg != other.callPkg) return false
        if (showName != other.showName) return false
        if (type != other.type) return false
        if (observerUserId != other.observerUserId) return false
        if (clientUserId != other.clientUserId) return false

        return true
    }

    /**
     * Folds each property in the order equals compares them. A property added to equals but not
     * here would break the rule that equal objects must hash equally.
     */
    override fun hashCode(): Int {
        var result = accountT.hashCode()
        result = 31 * result + uniqueId.hashCode()
        result = 31 * result + callPkg.hashCode()
        result = 31 * result + showName.hashCode()
        result = 31 * result + type
        result = 31 * result + observerUserId.hashCode()
        result = 31 * result + clientUserId.hashCode()
        return result
    }
}
