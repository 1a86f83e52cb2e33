/*
 * Records a security instruction event (local id, event time, integer type) that Gson maps from
 * JSON and that Android can pass between components as a Parcelable.
 */
package com.coloros.melrelio.notification.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class InstructionSecurity(
    @SerializedName("localId")
    var localId: String = "",
    @SerializedName("eventTime")
    var eventTime: Long = 0L,
    @SerializedName("type")
    var type: Int = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written as string, long, int; createFromParcel reads them in that same order, so
     * any change here must be matched there.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(localId)
        out.writeLong(eventTime)
        out.writeInt(type)
    }

    companion object CREATOR : Parcelable.Creator<InstructionSecurity> {
        /**
         * The non-null assertion throws if the parcel holds a null string where localId belongs.
         */
        override fun createFromParcel(parcel: Parcel): InstructionSecurity {
            return InstructionSecurity(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<InstructionSecurity?> {
            return arrayOfNulls(size)
        }
    }
}
