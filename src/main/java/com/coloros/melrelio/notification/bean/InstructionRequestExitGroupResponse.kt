/*
 * Carries the answer to an exit-group request: a user id, a family id and an Int status. Gson
 * fills it from JSON and it can be sent through Parcels. writeToParcel writes userId, familyId and
 * status, and ExitGroupResponseCreator reads them in that order.
 */
package com.coloros.melrelio.notification.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InstructionRequestExitGroupResponse(
    @SerializedName("userId")
    var userId: String = "",
    @SerializedName("familyId")
    var familyId: Long = 0,
    @SerializedName("status")
    var status: Int = 0
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstructionRequestExitGroupResponse> =
            ExitGroupResponseCreator()
    }

    class ExitGroupResponseCreator : Parcelable.Creator<InstructionRequestExitGroupResponse> {
        override fun createFromParcel(parcel: Parcel): InstructionRequestExitGroupResponse {
            // Reads in the order String, Long, Int, matching writeToParcel; a null userId in the
            // parcel makes !! throw.
            return InstructionRequestExitGroupResponse(parcel.readString()!!, parcel.readLong(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<InstructionRequestExitGroupResponse?> {
            // Returns an all-null array of the requested size.
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userId)
        out.writeLong(familyId)
        out.writeInt(status)
    }
}
