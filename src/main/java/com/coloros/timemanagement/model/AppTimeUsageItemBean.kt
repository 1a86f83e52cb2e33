/*
 * Holds one app's usage time for display, mapped from JSON by Gson through the SerializedName keys
 * and passed between components as a Parcelable.
 */
package com.coloros.timemanagement.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AppTimeUsageItemBean(
    @SerializedName("appName") val appName: String?,
    @SerializedName("packageName") val packageName: String,
    @SerializedName("appUsedMills") var appUsedMills: Long,
    @SerializedName("appIconUrl") val appIconUrl: String,
    @SerializedName("count") private var count: Int = 0,//应用数量
    @SerializedName("timeKey") private val  timeKey: String = ""//时间key
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppTimeUsageItemBean> {
            // Reads fields in exactly the order writeToParcel writes them. packageName, appIconUrl
            // and timeKey are asserted non-null with !!, so a parcel holding null in those slots
            // throws NullPointerException, while appName may be null.
            override fun createFromParcel(parcel: Parcel): AppTimeUsageItemBean {
                return AppTimeUsageItemBean(
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<AppTimeUsageItemBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Zero because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appName)
        parcel.writeString(packageName)
        parcel.writeLong(appUsedMills)
        parcel.writeString(appIconUrl)
        parcel.writeInt(count)
        parcel.writeString(timeKey)
    }
}
