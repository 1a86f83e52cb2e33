/*
 * A reminder with nullable minutes and method, mapped to JSON keys by Gson and sent through a
 * Parcel in a hand-written format. Each field is written as a flag, 0 for null or 1 for present,
 * followed by the value only when present; for example, minutes=15 and method=null write 1, 15, 0.
 */
package com.coloros.ocalendar.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RemindEntity(
    @SerializedName("minutes")
    val minutes: Int? = 0,

    @SerializedName("method")
    val method: Int? = 1
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (minutes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(minutes)
        }
        if (method == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(method)
        }
    }

    internal class RemindEntityCreator : Parcelable.Creator<RemindEntity> {
        override fun createFromParcel(parcel: Parcel): RemindEntity {
            // Kotlin evaluates the arguments left to right, so the flags and values are read in
            // the same order writeToParcel wrote them.
            return RemindEntity((if (parcel.readInt() == 0) null else parcel.readInt()),
                (if (parcel.readInt() == 0) null else parcel.readInt()))
        }

        override fun newArray(size: Int): Array<RemindEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RemindEntity> = RemindEntityCreator()
    }
}
