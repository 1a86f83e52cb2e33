/*
 * Parcelable record of a phone number and a time. Equality and hashing depend only on the number,
 * so two entries with the same number but different times are equal. The parcel holds the number
 * first, then the time, and createFromParcel reads them back in that order.
 */
package com.coloros.sharescreen.common.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.coloros.sharescreen.common.utils.LogUtils

class ApplyHistoryInfo(
    val phoneNumber: String = "",
    val time: Long = 0
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        // TextUtils.equals also treats two empty numbers as equal.
        if (other is ApplyHistoryInfo && TextUtils.equals(phoneNumber, other.phoneNumber)
        ) {
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // Uses only the number, matching the fields compared in equals.
        return phoneNumber.hashCode()
    }

    override fun toString(): String =
        "ApplyHistoryInfo{phoneNumber=${LogUtils.maskMobile(phoneNumber)}, time=$time}"

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(phoneNumber)
            writeLong(time)
        }
    }

    companion object CREATOR : Parcelable.Creator<ApplyHistoryInfo> {
        override fun createFromParcel(parcel: Parcel) =
            ApplyHistoryInfo(parcel.readString()!!, parcel.readLong())

        override fun newArray(size: Int) = arrayOfNulls<ApplyHistoryInfo>(size)
    }
}
