/*
 * Wraps a single integer status from a video call invite reply, which Gson reads from the JSON key
 * status. As a Parcelable it writes and reads only that one int.
 */
package com.coloros.melrelio.notification.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class InstructionVideoCallInviteFeedback(
    @SerializedName("status")
    var status: Int = 0) : Parcelable {

    /**
     * Only status is written, so the parcel holds exactly one int, and createFromParcel must read
     * exactly one.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstructionVideoCallInviteFeedback> = object : Parcelable.Creator<InstructionVideoCallInviteFeedback> {
            override fun createFromParcel(parcel: Parcel): InstructionVideoCallInviteFeedback {
                // Reads back the single int that writeToParcel wrote.
                return InstructionVideoCallInviteFeedback(parcel.readInt())
            }

            override fun newArray(size: Int): Array<InstructionVideoCallInviteFeedback?> {
                return arrayOfNulls(size)
            }
        }
    }
}
