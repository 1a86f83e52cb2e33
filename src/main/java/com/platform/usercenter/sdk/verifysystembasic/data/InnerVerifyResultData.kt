/*
 * Holds a verification result (code, message and an optional nested Data with a ticket and a
 * cancel flag) and moves it across a Parcel. writeToParcel writes code, msg, a presence int and
 * then Data's own fields. CREATOR reads them back in exactly that order. Any change to the write
 * side must be matched on the read side, or later fields are read from the wrong positions.
 */
package com.platform.usercenter.sdk.verifysystembasic.data

import android.os.Parcel
import android.os.Parcelable

import com.platform.usercenter.basic.annotation.Keep

@Keep
data class InnerVerifyResultData(
    var code: String? = null,
    var msg: String? = null,
    var data: Data? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun toString(): String {
        return "InnerVerifyResultData(code=$code, msg=$msg, data=$data)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(code)
            writeString(msg)
            // Writes a marker of 1 followed by Data's fields, or 0 alone, so a null data comes
            // back as null instead of an empty Data.
            data?.let {
                writeInt(1)
                // Passing 0 for flags has no effect, since Data.writeToParcel never reads its
                // flags argument.
                it.writeToParcel(parcel, 0)
            } ?: run {
                writeInt(0)
            }

        }
    }

    @Keep
    class Data(
        var ticket: String? = null,
        var cancel: Boolean = false
    ) : Parcelable {
        override fun describeContents() = 0

        override fun toString(): String {
            return "Data(ticket=$ticket, cancel=$cancel)"
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(ticket)
                // Stores the Boolean as 1 or 0; the reader treats any non-zero int as true.
                writeInt(if (cancel) 1 else 0)
            }
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Data> {
                override fun createFromParcel(source: Parcel): Data = with(source) {
                    Data(
                        ticket = readString(),
                        cancel = if (readInt() != 0) true else false
                    )
                }

                override fun newArray(size: Int): Array<Data?> = arrayOfNulls(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InnerVerifyResultData> {
            override fun createFromParcel(source: Parcel): InnerVerifyResultData = with(source) {
                InnerVerifyResultData(
                    code = readString(),
                    msg = readString(),
                    data = if (readInt() != 0) Data.CREATOR.createFromParcel(this) else null
                )
            }

            override fun newArray(size: Int): Array<out InnerVerifyResultData?> = arrayOfNulls(size)
        }
    }
}
