/*
 * Holds the details of a waiting incoming call: number, optional contact name and extra, room id,
 * call and session types, and a retry count. It can be passed through a Parcel between components.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them, and CREATOR
 * ties the two together for the framework. Equality and hashing cover all seven fields.
 */
package com.coloros.sharescreen.interfacemanager.data

import android.os.Parcel
import android.os.Parcelable
import com.coloros.sharescreen.common.utils.LogUtils

/**
 * 未接直式来电内容
 */
class WaitingExtraInfo(
    var phoneNumber: String, var contactName: String?, var contactExtra: String?,
    val roomId: String, val callType: Int, val sessionType: Int, var retryCount: Int
) : Parcelable {
    /**
     * Read order must mirror writeToParcel field for field. The two non-null assertions throw if
     * phoneNumber or roomId was written as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!, parcel.readString(), parcel.readString(),
        parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readInt()
    ) {

    }

    /**
     * The phone number is masked, and contactExtra, callType, sessionType and retryCount are left
     * out, so log output stays short and hides the full number.
     */
    override fun toString(): String {
        return "WaitingExtraInfo{" +
                "phoneNumber=" + LogUtils.maskMobile(phoneNumber) +
                ", contactName=" + contactName +
                ", roomId=" + roomId +
                "}"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phoneNumber)
        parcel.writeString(contactName)
        parcel.writeString(contactExtra)
        parcel.writeString(roomId)
        parcel.writeInt(callType)
        parcel.writeInt(sessionType)
        parcel.writeInt(retryCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WaitingExtraInfo) return false

        return phoneNumber == other.phoneNumber &&
                contactName == other.contactName &&
                contactExtra == other.contactExtra &&
                roomId == other.roomId &&
                callType == other.callType &&
                sessionType == other.sessionType &&
                retryCount == other.retryCount
    }

    /**
     * Uses the 31-multiplier scheme, with null strings contributing 0. Because retryCount and
     * other var fields take part, mutating an instance changes its hash, so it should not be
     * mutated while used as a key in a hashed collection.
     */
    override fun hashCode(): Int {
        var result = phoneNumber.hashCode()
        result = 31 * result + (contactName?.hashCode() ?: 0)
        result = 31 * result + (contactExtra?.hashCode() ?: 0)
        result = 31 * result + roomId.hashCode()
        result = 31 * result + callType
        result = 31 * result + sessionType
        result = 31 * result + retryCount
        return result
    }

    /**
     * Named CREATOR so that a static CREATOR field exists on the class, which Parcelable
     * reconstruction looks up.
     */
    companion object CREATOR : Parcelable.Creator<WaitingExtraInfo> {
        override fun createFromParcel(parcel: Parcel): WaitingExtraInfo {
            return WaitingExtraInfo(parcel)
        }

        override fun newArray(size: Int): Array<WaitingExtraInfo?> {
            return arrayOfNulls(size)
        }
    }
}
