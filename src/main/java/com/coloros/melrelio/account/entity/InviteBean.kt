/*
 * Holds invitation details and lets them travel between Android components inside a Parcel.
 * writeToParcel writes the family ID as a long, then the five strings in declaration order, and
 * the secondary constructor reads them back in exactly that order, so both lists must change
 * together. CREATOR calls that constructor whenever a Parcel is unpacked.
 */
package com.coloros.melrelio.account.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/*
 * 邀请信息：用户ID、用户名称等
 */
@Keep
data class InviteBean(

    @SerializedName("familyId")
    val familyId: Long,

    @SerializedName("isHasFamily")
    val isHasFamily: String,

    @SerializedName("userId")
    val userId: String,

    @SerializedName("userName")
    val userName: String,

    @SerializedName("accountName")
    val accountName: String,

    @SerializedName("inviteChannel")
    val inviteChannel: String,
) : Parcelable {

    /**
     * A null string read from the Parcel becomes an empty string, so no property ends up null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "") {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(familyId)
        parcel.writeString(isHasFamily)
        parcel.writeString(userId)
        parcel.writeString(userName)
        parcel.writeString(accountName)
        parcel.writeString(inviteChannel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InviteBean> {
        override fun createFromParcel(parcel: Parcel): InviteBean {
            return InviteBean(parcel)
        }

        override fun newArray(size: Int): Array<InviteBean?> {
            return arrayOfNulls(size)
        }
    }
}
