/*
 * Holds the delay data for one app of one user in a family (family and user ids, package and app
 * names, and three integer fields) and carries it through Gson by the serialized names and through
 * a Parcel. writeToParcel writes the seven fields in declaration order, and the creator reads them
 * back in that same order, so any field added or reordered must change both sides together.
 */
package com.coloros.melrelio.notification.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InstructionAppDelayTime(
    @SerializedName("familyId")
    var familyId: Long = 0,

    @SerializedName("userId")
    var userId: String = "",

    @SerializedName("packageName")
    var packageName: String? = null,

    @SerializedName("appName")
    var appName: String? = null,

    @SerializedName("usedMinute")
    var usedMinute: Int = 0,

    @SerializedName("delayType")
    var delayType: Int = 0,

    @SerializedName("delayData")
    var delayData: Int = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order is familyId, userId, packageName, appName, usedMinute, delayType, delayData, and
     * createFromParcel reads in exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(familyId)
        out.writeString(userId)
        out.writeString(packageName)
        out.writeString(appName)
        out.writeInt(usedMinute)
        out.writeInt(delayType)
        out.writeInt(delayData)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstructionAppDelayTime> =
            InstructionAppDelayTimeCreator()
    }

    class InstructionAppDelayTimeCreator : Parcelable.Creator<InstructionAppDelayTime> {
        override fun createFromParcel(parcel: Parcel): InstructionAppDelayTime {
            // Arguments follow the constructor's positional order, which matches the write order.
            // userId is read with !!, so a parcel holding a null string at that position throws;
            // writeToParcel never writes one there, since userId is a non-null String.
            return InstructionAppDelayTime(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<InstructionAppDelayTime?> {
            return arrayOfNulls(size)
        }
    }
}
