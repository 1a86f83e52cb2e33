/*
 * Carries one note that Gson fills from the SerializedName keys and that can be passed between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must handle the
 * same six fields in the same order.
 */
package com.coloros.melrelio.leavemessage.network.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.databinding.ObservableBoolean
import com.google.gson.annotations.SerializedName

/**
 * This is for NetWorking use
 *
 */
@Keep
class NoteInfoVO() : Parcelable {
    @SerializedName("noteId")
    var noteId: String? = ""

    @SerializedName("content")
    var content: String? = ""

    /**
     * These observable flags let bound views react to selection and edit state; they are not
     * parcelled, so a note rebuilt from a Parcel has both set to false.
     */
    var selected: ObservableBoolean = ObservableBoolean(false)
    var isEditMode: ObservableBoolean = ObservableBoolean(false)

    @SerializedName("repeatFrequency")
    var repeatFrequency: Int = 0

    @SerializedName("remindTime")
    var remindTime: Long = 0

    @SerializedName("endTime")
    var endTime: Long = 0

    @SerializedName("createTime")
    var createTime: Long = 0

    /**
     * Reads in exactly the order writeToParcel writes: two strings, one int, then three longs.
     * Reordering either side shifts values into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        noteId = parcel.readString()
        content = parcel.readString()
        repeatFrequency = parcel.readInt()
        remindTime = parcel.readLong()
        endTime = parcel.readLong()
        createTime = parcel.readLong()
    }

    override fun toString(): String {
        return StringBuilder()
                .append("NoteInfoVO: {")
                .append("noteId=").append(noteId).append(", ")
                .append("content=").append(content).append(", ")
                .append("repeatFrequency=").append(repeatFrequency).append(", ")
                .append("remindTime=").append(remindTime).append(", ")
                .append("endTime=").append(endTime).append(", ")
                .append("createTime=").append(createTime)
                .append("}")
                .toString()
    }

    /**
     * Parcel.writeString accepts null and readString returns it, so a null noteId or content comes
     * back as null after the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(noteId)
        parcel.writeString(content)
        parcel.writeInt(repeatFrequency)
        parcel.writeLong(remindTime)
        parcel.writeLong(endTime)
        parcel.writeLong(createTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds a Parcelable's creator through a static field named CREATOR, and a companion
     * object with this name produces that field.
     */
    companion object CREATOR : Parcelable.Creator<NoteInfoVO> {
        override fun createFromParcel(parcel: Parcel): NoteInfoVO {
            return NoteInfoVO(parcel)
        }

        override fun newArray(size: Int): Array<NoteInfoVO?> {
            return arrayOfNulls(size)
        }
    }

}
