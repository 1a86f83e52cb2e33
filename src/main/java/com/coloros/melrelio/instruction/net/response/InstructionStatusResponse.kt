/*
 * Holds an instruction's status, whether to keep waiting, and a delay in milliseconds, and passes
 * them as a Parcelable. The status is meant to hold one of the INSTRUCTION_STATUS constants from 1
 * to 8; the default 0 matches none of them.
 */
package com.coloros.melrelio.instruction.net.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class InstructionStatusResponse(
    var status: Int = 0,
    var waiting: Boolean = false,
    var delayMillis: Long = 0L
) : Parcelable {

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(status)
        // The boolean travels as int 1 or 0; createFromParcel reads any non-zero value as true.
        dest.writeInt(if (waiting) 1 else 0)
        dest.writeLong(delayMillis)
    }

    internal class InstructionStatusResponseCreator : Parcelable.Creator<InstructionStatusResponse> {
        override fun createFromParcel(src: Parcel): InstructionStatusResponse {
            // Kotlin evaluates arguments left to right, so reads follow the write order: status,
            // waiting, then delayMillis.
            return InstructionStatusResponse(src.readInt(), src.readInt() != 0, src.readLong())
        }

        override fun newArray(size: Int): Array<InstructionStatusResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstructionStatusResponse> = InstructionStatusResponseCreator()
        const val INSTRUCTION_STATUS_WAITING = 1
        const val INSTRUCTION_STATUS_SEND_SUCCESS = 2
        const val INSTRUCTION_STATUS_SEND_FAIL = 3
        const val INSTRUCTION_STATUS_RECEIVED = 4
        const val INSTRUCTION_STATUS_REFUSED = 5
        const val INSTRUCTION_STATUS_EXECUTE_SUCCESS = 6
        const val INSTRUCTION_STATUS_EXECUTE_FAIL = 7
        const val INSTRUCTION_STATUS_TIMEOUT = 8
    }

}
