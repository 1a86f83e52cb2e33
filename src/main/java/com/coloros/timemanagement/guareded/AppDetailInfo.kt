/*
 * Holds one app's display name, package, icon URL and used time in milliseconds, and passes them
 * between Android components as a Parcelable. The SerializedName keys name the matching JSON
 * fields for Gson. Setters are private, so outside code can only read these values; the Parcel
 * constructor fills them when rebuilding an instance.
 */
package com.coloros.timemanagement.guareded

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class AppDetailInfo() : Parcelable {
    @SerializedName("appName")
    var appName: String = ""
        private set
    @SerializedName("packageName")

    var packageName: String = ""
        private set

    @SerializedName("appIconUrl")
    var appIconUrl: String = ""
        private set

    @SerializedName("appUsedMillis")
    var appUsedMillis: Long = 0
        private set

    /**
     * Reads fields in the exact order writeToParcel writes them: the long first, then name,
     * package and icon URL. Reordering one side without the other misaligns every later value.
     */
    constructor(parcel: Parcel) : this() {
        appUsedMillis = parcel.readLong()
        appName = parcel.readString().toString()
        packageName = parcel.readString().toString()
        appIconUrl = parcel.readString().toString()
    }

    override fun toString(): String {
        return "appUsedMillis : $appUsedMillis appName : $appName packageName : $packageName appIconUrl : $appIconUrl"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(appUsedMillis)
        parcel.writeString(appName)
        parcel.writeString(packageName)
        parcel.writeString(appIconUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcel machinery finds it as the static factory for this class.
     */
    companion object CREATOR : Parcelable.Creator<AppDetailInfo> {
        override fun createFromParcel(parcel: Parcel): AppDetailInfo {
            return AppDetailInfo(parcel)
        }

        override fun newArray(size: Int): Array<AppDetailInfo?> {
            return arrayOfNulls(size)
        }
    }
}
