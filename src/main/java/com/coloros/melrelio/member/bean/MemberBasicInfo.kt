/*
 * Carries one family member's profile, device and subscription fields, which Gson reads from JSON
 * under the SerializedName keys and Android passes between components as a Parcelable.
 * writeToParcel flattens the fields into the parcel in declaration order. CREATOR.createFromParcel
 * reads them back in that same order into the constructor, so the two lists must change together.
 * The nullable familyId travels as a presence flag followed by its value, and booleans travel as
 * ints.
 */
package com.coloros.melrelio.member.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class MemberBasicInfo(
        var familyId: Long? = -1,
        var userId: String = "",
        @SerializedName("username") var userName: String = "",
        @SerializedName("accountName") var accountName: String = "",
        @SerializedName("avatarUrl") var userPhoto: String = "",
        @SerializedName("phone") var phone: String? = null,
        @SerializedName("oauthMobile") var heytapPhone: String? = null,
        @SerializedName("electricity") var electricity: String = "",
        @SerializedName("subscribeContent") var subscribeContent: Int = DEFAULT_SUBSCRIBE_CONTENT,
        @SerializedName("isLeave") var leaveFence: Boolean = false,
        @SerializedName("leaveTime") var leaveTime: Long = 0,
        @SerializedName("usableContent") var usableContent: Int = 0xFFFEF,
        @SerializedName("osVersion") var osVersion: String? = null,
        var isChild: Boolean = false,
        var guardianUserId: String? = null,
        var videoCallEnableStatus: Boolean = false,
        var assistStatus: Int = -1,
        @SerializedName("sharedFitness") var sharedFitness: Int = 0,
        @SerializedName("fitnessBindOpenId") var fitnessBindOpenId: String? = "",
        @SerializedName("brand") var brand: String? = ""
) : Parcelable {
    companion object {
        /**
         * subscribeContent starts at DEFAULT_SUBSCRIBE_CONTENT when neither the JSON nor the
         * caller supplies a value.
         */
        const val DEFAULT_SUBSCRIBE_CONTENT = -1
        const val NULL_SUBSCRIBE_CONTENT = 0
        const val BASIC_ALL_SUBSCRIBE_CONTENT = 0x00000F

        @JvmField
        val CREATOR = object : Parcelable.Creator<MemberBasicInfo> {
            override fun createFromParcel(parcel: Parcel): MemberBasicInfo = MemberBasicInfo(
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString())

            override fun newArray(size: Int): Array<MemberBasicInfo?> = arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because the parcel written below holds only primitives and strings, with no file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The property is copied into a local so the null check can smart-cast it; a mutable var
        // property cannot be smart-cast.
        val familyId = this.familyId
        if (familyId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(familyId)
        }
        out.writeString(userId)
        out.writeString(userName)
        out.writeString(accountName)
        out.writeString(userPhoto)
        out.writeString(phone)
        out.writeString(heytapPhone)
        out.writeString(electricity)
        out.writeInt(subscribeContent)
        out.writeInt(if (leaveFence) 1 else 0)
        out.writeLong(leaveTime)
        out.writeInt(usableContent)
        out.writeString(osVersion)
        out.writeInt(if (isChild) 1 else 0)
        out.writeString(guardianUserId)
        out.writeInt(if (videoCallEnableStatus) 1 else 0)
        out.writeInt(assistStatus)
        out.writeInt(sharedFitness)
        out.writeString(fitnessBindOpenId)
        out.writeString(brand)
    }
}
