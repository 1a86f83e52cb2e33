/*
 * Describes a note-style instruction message with content, several epoch-style Long times, a
 * repeat value and a priority flag. Gson maps the fields to JSON, and Parcelable support lets the
 * message move between Android components. writeToParcel and MessageCreator share one field order.
 * The Boolean travels as an Int because both sides use writeInt and readInt for it.
 */
package com.coloros.melrelio.notification.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class InstructionMessage(@SerializedName("noteId")var noteId: String = "",
                              @SerializedName("content")var content: String? = null,
                              @SerializedName(value = "remindDateTime", alternate = ["remindTime"])var remindDateTime: Long = 0L,
                              @SerializedName("endTime")var endTime: Long = 0L,
                              @SerializedName("createTime")var createTime: Long = 0L,
                              @SerializedName("repeatFrequency")var repeatFrequency: Int = 0,
                              @SerializedName("isHighPriority")var isHighPriority: Boolean = false) : Parcelable {

    class MessageCreator : Parcelable.Creator<InstructionMessage> {
        override fun createFromParcel(parcel: Parcel): InstructionMessage {
            // The last value turns the stored Int back into isHighPriority: any nonzero value
            // gives true. The !! requires noteId to be non-null.
            return InstructionMessage(parcel.readString()!!, parcel.readString(), parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readInt(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<InstructionMessage?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(noteId)
        out.writeString(content)
        out.writeLong(remindDateTime)
        out.writeLong(endTime)
        out.writeLong(createTime)
        out.writeInt(repeatFrequency)
        // Encodes true as 1 and false as 0, matching the readInt() != 0 check in createFromParcel.
        out.writeInt(if (isHighPriority) {
            1
        } else {
            0
        })
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstructionMessage> = MessageCreator()
    }
}
