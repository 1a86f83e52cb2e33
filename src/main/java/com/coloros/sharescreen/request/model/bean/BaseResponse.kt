/*
 * Holds a response code, a message and an optional generic payload, and carries them across a
 * Parcel. writeToParcel emits code and then msg. The secondary constructor reads them back in that
 * same order, and CREATOR sends unparceling through that constructor. Equality and hashing take in
 * all three fields, data included, so a response rebuilt from a parcel matches the original only
 * when its data was null.
 */
package com.coloros.sharescreen.request.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Model for response result
 */
data class BaseResponse<T>(var code: Int = -1,
                           var msg: String = "",
                           var data: T? = null) : Parcelable {

    /**
     * Writes the int before the string; the Parcel constructor reads in this exact order, and data
     * is never written.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.run {
            writeInt(code)
        }
        dest?.run {
            writeString(msg)
        }
    }

    /**
     * readString()!! throws if the parcel holds a null string where msg is expected.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()!!) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            when (other) {
                is BaseResponse<*> -> {
                    // data is compared with T's own equals, so payloads of different types or
                    // contents make responses unequal.
                    other.code == this.code && other.msg == this.msg && other.data == this.data
                }
                else -> false
            }
        }
    }

    override fun hashCode(): Int {
        var result = code
        // Uses a 31-multiplier fold, so code 2 gives 62 + msg.hashCode() before data is mixed in,
        // with null data adding 0 after a further multiply.
        result = 31 * result + msg.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BaseResponse{code=$code, msg=$msg, data=$data}"
    }

    companion object {
        // Static creator; only code and msg are restored, data stays null
        @JvmField
        val CREATOR: Parcelable.Creator<BaseResponse<Any?>> = object : Parcelable.Creator<BaseResponse<Any?>> {
            override fun createFromParcel(parcel: Parcel): BaseResponse<Any?> {
                return BaseResponse(parcel)
            }

            override fun newArray(size: Int): Array<BaseResponse<Any?>?> {
                return arrayOfNulls(size)
            }
        }
    }
}
