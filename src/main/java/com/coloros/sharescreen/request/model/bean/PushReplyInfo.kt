/*
 * Pairs a detail message with a resolution string and parcels them as two strings, detail first.
 * The nested Creator reads them back in that same order. equals, hashCode and toString all use
 * both fields.
 */
package com.coloros.sharescreen.request.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 回复信息
 */
data class PushReplyInfo(var detail: String = "",                  //详细消息
                         var resolution: String = ""

) : Parcelable {

    /**
     * Detail is written before resolution, and createFromParcel depends on this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(detail)
        dest.writeString(resolution)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            when (other) {
                is PushReplyInfo -> {
                    other.detail == this.detail && other.resolution == this.resolution
                }
                else -> false
            }
        }
    }

    override fun hashCode(): Int {
        var result = detail.hashCode()
        // Detail is hashed first and multiplied by 31, so equal strings swapped between the two
        // fields usually hash differently.
        result = 31 * result + resolution.hashCode()
        return result
    }

    override fun toString(): String {
        return "PushReplyInfo{detail=$detail, resolution=$resolution}"
    }

    class Creator : Parcelable.Creator<PushReplyInfo> {
        override fun createFromParcel(parcel: Parcel): PushReplyInfo {
            // The first string read becomes detail and the second resolution; a null in either
            // slot makes !! throw.
            return PushReplyInfo(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PushReplyInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushReplyInfo> = Creator()
    }
}
