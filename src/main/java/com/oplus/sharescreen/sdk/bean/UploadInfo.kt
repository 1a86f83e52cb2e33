/*
 * Carries an upload record with an int state across processes as a Parcelable. Creator reads four
 * strings and then one int, in the same order writeToParcel writes them. toString shows accountT
 * and uniqueId only as lengths, followed by the blank flags from debugDump. equals and hashCode
 * use all five properties.
 */
package com.oplus.sharescreen.sdk.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.sdk.util.SdkLog

@Keep
data class UploadInfo(
    var accountT: String = "",
    var uniqueId: String = "",
    var callPkg: String = "",
    var instructionId: String = "",
    var state: Int = -1,
) : Parcelable {

    /**
     * Each readString is forced non-null with !!, so a null string slot throws
     * NullPointerException. Reordering these reads would put them out of step with writeToParcel.
     */
    class Creator : Parcelable.Creator<UploadInfo> {
        override fun createFromParcel(parcel: Parcel): UploadInfo {
            return UploadInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<UploadInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UploadInfo> = Creator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountT)
        parcel.writeString(uniqueId)
        parcel.writeString(callPkg)
        parcel.writeString(instructionId)
        parcel.writeInt(state)
    }

    override fun describeContents(): Int {
        return 0
    }

    private fun debugDump() =
        SdkLog.run { " debug_info: [accountT.isBlank=${accountT.isBlank()}, uniqueId.isBlank=${uniqueId.isBlank()}]" }

    /**
     * Only callPkg and instructionId must be non-blank. state is not checked, so the default of -1
     * still passes, and accountT and uniqueId may be empty.
     */
    fun checkValid(): Boolean = run {
        (  callPkg.isNotBlank()
                && instructionId.isNotBlank()
                )
    }

    override fun toString(): String {
        return "UploadInfo{" +
                "accountT.length=${accountT.length}" +
                ", uniqueId.length=${uniqueId.length}" +
                ", callPkg=$callPkg" +
                ", instructionId=$instructionId" +
                ", state=$state" +
                "}" + debugDump()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadInfo) return false

        if (accountT != other.accountT) return false
        if (uniqueId != other.uniqueId) return false
        if (callPkg != other.callPkg) return false
        if (instructionId != other.instructionId) return false
        if (state != other.state) return false

        return true
    }

    /**
     * Uses the same 31-multiplier fold over the fields that equals compares, so equal objects
     * share a hash. state is added as its raw int.
     */
    override fun hashCode(): Int {
        var result = accountT.hashCode()
        result = 31 * result + uniqueId.hashCode()
        result = 31 * result + callPkg.hashCode()
        result = 31 * result + instructionId.hashCode()
        result = 31 * result + state
        return result
    }
}
