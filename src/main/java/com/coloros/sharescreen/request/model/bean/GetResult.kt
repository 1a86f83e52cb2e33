/*
 * Carries an integer status and an extra string, defaulting to -1 and empty, and moves them
 * through a Parcel. writeToParcel and the nested Creator must keep the same field order, status
 * then extra. CREATOR exposes one shared Creator instance for Parcelable lookup.
 */
package com.coloros.sharescreen.request.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Model for response result
 *
 * @param status: int status
 * @param extra: extra info
 */
data class GetResult(var status: Int = -1,
                     var extra: String = "") : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            when (other) {
                is GetResult -> {
                    other.status == this.status && other.extra == this.extra
                }
                else -> false
            }
        }
    }

    override fun hashCode(): Int {
        var result = status
        // For status 1 this gives 31 + extra.hashCode().
        result = 31 * result + extra.hashCode()
        return result
    }

    override fun toString(): String {
        // Only status appears in the text; extra is left out even though equals and hashCode use
        // it.
        return "GetResult{status=$status}"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(status)
        dest.writeString(extra)
    }

    class Creator : Parcelable.Creator<GetResult> {
        override fun createFromParcel(parcel: Parcel): GetResult {
            // Reads status before extra, mirroring writeToParcel; a null string at the second
            // position makes !! throw.
            return GetResult(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<GetResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetResult> = Creator()
    }
}
