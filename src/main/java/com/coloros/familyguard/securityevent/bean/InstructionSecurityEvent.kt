/*
 * Carries a security instruction event that can be mapped from JSON by Gson through the
 * SerializedName keys and passed between Android components as a Parcel. writeToParcel writes the
 * four strings and then opType in constructor order, and CREATOR reads them back in that same
 * order. Adding or reordering a field means changing both places together.
 */
package com.coloros.familyguard.securityevent.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class InstructionSecurityEvent(
    @SerializedName("observerUserId") var observerUserId: String = "",
    @SerializedName("observerName") var observerName: String = "",
    @SerializedName("clientUserId") var clientUserId: String = "",
    @SerializedName("localId") var localId: String = "",
    @SerializedName("opType") var opType: Int = 0
) : Parcelable {

    /**
     * Returns 0 because no special contents such as file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(observerUserId)
        out.writeString(observerName)
        out.writeString(clientUserId)
        out.writeString(localId)
        out.writeInt(opType)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InstructionSecurityEvent> {
            override fun createFromParcel(parcel: Parcel): InstructionSecurityEvent {
                return InstructionSecurityEvent(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<InstructionSecurityEvent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
