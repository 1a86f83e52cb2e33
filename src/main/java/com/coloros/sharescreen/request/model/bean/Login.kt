/*
 * Holds a mobile number with its country calling code and parcels them as two strings, mobile
 * first. The nested Creator reads them back positionally in that order, so adding or reordering
 * fields means changing both sides together. toString routes the number through
 * LogUtils.maskMobile instead of printing it directly.
 */
package com.coloros.sharescreen.request.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.coloros.sharescreen.common.utils.LogUtils

/**
 * 登录信息：手机号与国家区号
 */
data class Login(var mobile: String = "",
                 var countryCallingCode: String = "") : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mobile)
        dest.writeString(countryCallingCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            when (other) {
                is Login -> {
                    other.mobile == this.mobile && other.countryCallingCode == this.countryCallingCode
                }
                else -> false
            }
        }
    }

    override fun hashCode(): Int {
        var result = mobile.hashCode()
        // Mobile is hashed first, so swapping the two values generally gives a different hash.
        result = 31 * result + countryCallingCode.hashCode()
        return result
    }

    override fun toString(): String {
        // Only mobile goes through LogUtils.maskMobile; countryCallingCode is printed as stored.
        return "Login{mobile=${LogUtils.maskMobile(mobile)}, countryCallingCode=$countryCallingCode}"
    }

    class Creator : Parcelable.Creator<Login> {
        override fun createFromParcel(parcel: Parcel): Login {
            // The first string read becomes mobile and the second countryCallingCode; a null in
            // either slot makes !! throw.
            return Login(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Login?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Login> = Creator()
    }
}
