/*
 * Parcelable record of a phone number and a mutable time. Equality needs both numbers to be
 * non-empty and equal, and the time is ignored. The hash uses only the number, which keeps equal
 * objects hashing alike. The parcel holds the number, then the time.
 */
package com.coloros.sharescreen.common.data

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.coloros.sharescreen.common.utils.LogUtils

class PhoneNumberHistoryInfo(
    val phoneNumber: String = "",
    var time: Long = 0
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        // An entry with an empty number equals only itself, even against another empty-number
        // entry, so such entries are never merged in sets.
        if (other is PhoneNumberHistoryInfo && !TextUtils.isEmpty(phoneNumber)
            && !TextUtils.isEmpty(other.phoneNumber) && TextUtils.equals(phoneNumber, other.phoneNumber)
        ) {
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // time is mutable and not part of equality, so it is left out of the hash.
        return phoneNumber.hashCode()
    }

    override fun toString(): String =
        "PhoneNumberHistoryInfo{phoneNumber=${LogUtils.maskMobile(phoneNumber)}, time=$time}"

    override fun describeContents() = 0
    /**
     * Must stay in the same order as the reads in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(phoneNumber)
            writeLong(time)
        }
    }

    companion object CREATOR : Parcelable.Creator<PhoneNumberHistoryInfo> {
        override fun createFromParcel(parcel: Parcel) =
            PhoneNumberHistoryInfo(parcel.readString()!!, parcel.readLong())

        override fun newArray(size: Int) = arrayOfNulls<PhoneNumberHistoryInfo>(size)
    }
}
