/*
 * Carries one security event record (observer user id and name, client user id, local id, op type)
 * that Gson maps by the serialized names and Android can pass between components as a Parcelable.
 * writeToParcel writes four strings then one int, the nested creator reads them back in that same
 * order, and CREATOR exposes that creator as the static field Android looks up.
 */
package com.coloros.melrelio.member.securityevent.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Keeps the class and its field names from being shrunk or renamed, which Gson's name-based
 * mapping depends on.
 */
@Keep
data class InstructionSecurityEvent(
        @SerializedName("observerUserId")
        var observerUserId: String = "",

        @SerializedName("observerName")
        var observerName: String = "",

        @SerializedName("clientUserId")
        var clientUserId: String = "",

        @SerializedName("localId")
        var localId: String = "",

        @SerializedName("opType")
        var opType: Int = 0) : Parcelable {

    override fun describeContents() = 0

    /**
     * The write order must match the read order in createFromParcel; swapping any two lines on one
     * side mixes up the fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(observerUserId)
        out.writeString(observerName)
        out.writeString(clientUserId)
        out.writeString(localId)
        out.writeInt(opType)
    }

    class InstructionSecurityEventCreator : Parcelable.Creator<InstructionSecurityEvent> {

        override fun createFromParcel(parcel: Parcel): InstructionSecurityEvent {
            // A null string read from the parcel becomes "", so a parcel round trip never produces
            // null fields.
            return InstructionSecurityEvent(
                    (parcel.readString() ?: ""),
                    (parcel.readString() ?: ""),
                    (parcel.readString() ?: ""), (parcel.readString() ?: ""), parcel.readInt())
        }

        override fun newArray(size: Int): Array<InstructionSecurityEvent?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstructionSecurityEvent> = InstructionSecurityEventCreator()
    }
}
