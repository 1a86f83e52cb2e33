/*
 * Holds one instruction as parsed from a server response, with Gson names for id, type and sender
 * data, and passes it between components as a Parcelable. writeToParcel and InstructionCreator
 * must agree on field order: four strings, the type int, the family long, then sender data.
 */
package com.coloros.melrelio.instruction.net.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class Instruction(
        @SerializedName("instructionId") var instructionId: String = "",
        var senderUserId: String? = null,
        var senderUsername: String? = null,
        var senderAvatar: String? = null,
        @SerializedName("type") var type: Int,
        var familyId: Long = -1,
        @SerializedName("senderData") var senderData: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order here must match the read order in createFromParcel; reordering either side
     * shifts every later field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(instructionId)
        out.writeString(senderUserId)
        out.writeString(senderUsername)
        out.writeString(senderAvatar)
        out.writeInt(type)
        out.writeLong(familyId)
        out.writeString(senderData)
    }

    internal class InstructionCreator : Parcelable.Creator<Instruction> {
        override fun createFromParcel(parcel: Parcel): Instruction {
            // instructionId is non-null, so the first string written is never null and the
            // assertion holds for parcels from writeToParcel.
            return Instruction(
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<Instruction?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Instruction> = InstructionCreator()
    }

    /**
     * Omits senderData, unlike toString, which appends it after id and type.
     */
    fun toInstructionInfo(): String {
        return "id=$instructionId,type=$type"
    }

    override fun toString(): String {
        return "id=$instructionId,type=$type,senderData=$senderData"
    }
}
