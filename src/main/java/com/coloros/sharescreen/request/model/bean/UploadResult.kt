/*
 * Wraps one upload result string so it can be written to a Parcel as a single string and read
 * back.
 */
package com.coloros.sharescreen.request.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 上传结果实体类
 */
data class UploadResult(
    var info: String = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<UploadResult> {
        /**
         * The !! throws a NullPointerException if the parcel holds a null string at this position.
         */
        override fun createFromParcel(parcel: Parcel) = UploadResult(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<UploadResult?>(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(info)
    }

    override fun toString(): String = "UploadResult{" +
            "info=$info" +
            "}"
}
