/*
 * Carries three string identifiers of an SDK application through a Parcel. writeToParcel writes
 * them and the creator reads them back in the same order, so any change to one must be made in the
 * other.
 */
package com.coloros.sharescreen.request.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * sdk申请信息实体类
 */
data class SdkApplyInfo(
    var instructionId: String = "",
    var statusInstructionId: String = "",
    var roomId: String = ""
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<SdkApplyInfo> {
        /**
         * Fields are read by position, and a null string at any position makes its !! throw a
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel) = SdkApplyInfo(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<SdkApplyInfo?>(size)
    }

    override fun toString(): String = "SdkApplyInfo{" +
            "instructionId=$instructionId" +
            ", statusInstructionId=$statusInstructionId"+
            ", roomId=$roomId"+
            "}"

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(instructionId)
        parcel.writeString(statusInstructionId)
        parcel.writeString(roomId)
    }
}
