/*
 * Holds invitation data that Gson fills from the JSON keys given in the annotations and that can
 * travel in an Android Parcel. writeToParcel writes the five fields in declaration order, and the
 * Parcel constructor reads them back in that same order, so the two must change together.
 */
package com.coloros.melrelio.common.groupmanager.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class InviteBean(@SerializedName("familyId") val familyId: Long,
                      @SerializedName("isHasFamily") val isHasFamily: String,
                      @SerializedName("userId") val userId: String,
                      @SerializedName("userName") val userName: String,
                      @SerializedName("accountName") val accountName: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = InviteBean.ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<InviteBean> {
        override fun createFromParcel(parcel: Parcel): InviteBean {
            return InviteBean(parcel)
        }

        override fun newArray(size: Int): Array<InviteBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Any null string read from the parcel becomes an empty string, so no null reaches the
     * non-null properties.
     */
    constructor(parcel: Parcel) : this(parcel.readLong(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "")

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(familyId)
        parcel.writeString(isHasFamily)
        parcel.writeString(userId)
        parcel.writeString(userName)
        parcel.writeString(accountName)
    }
}
