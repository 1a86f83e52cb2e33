/*
 * One app entry in a whitelist. It is mapped from JSON by Gson, passed as a Parcelable, and
 * exposed to CheckableItem users through getAppPackage, getAppName and setInitialChar.
 */
package com.coloros.timemanagement.model

import android.os.Parcel
import android.os.Parcelable
import app.familyapi.CheckableItem
import com.google.gson.annotations.SerializedName

data class WhiteListApp(
    @SerializedName("appPackage") private var mAppPackage: String? = null,
    @SerializedName("appName") private var mAppName: String? = null,
    @SerializedName("appIcon") var appIcon: String? = null,
    @SerializedName("isWhiteApp") var isWhiteApp: Boolean = false,
    @SerializedName("isChecked") var isChecked: Boolean = false,
    @Transient private var mInitialChar: Char = '0'
) : Parcelable, Cloneable, CheckableItem {


    override fun setInitialChar(char: Char) {
        this.mInitialChar = char
    }

    /**
     * A null package or name reads back as an empty string.
     */
    override fun getAppPackage(): String {
        return mAppPackage ?: ""
    }

    override fun getAppName(): String {
        return mAppName ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mAppPackage)
        parcel.writeString(mAppName)
        parcel.writeString(appIcon)
        // Booleans go out as 1 or 0 and come back as != 0, and the initial char travels as its int
        // code, in the same order createFromParcel reads them.
        parcel.writeInt(if (isWhiteApp) 1 else 0)
        parcel.writeInt(if (isChecked) 1 else 0)
        parcel.writeInt(mInitialChar.toInt())
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static CREATOR field on WhiteListApp, which
     * the Parcelable mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<WhiteListApp> {
        override fun createFromParcel(parcel: Parcel): WhiteListApp {
            return WhiteListApp(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt().toChar()
            )
        }

        override fun newArray(size: Int): Array<WhiteListApp?> {
            return arrayOfNulls(size)
        }
    }


}
