/*
 * Holds a family's id and name for a dissolve instruction; Gson maps it from JSON, and the creator
 * below lets it travel as a Parcelable.
 */
package com.coloros.melrelio.notification.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InstructionDissolve(
    @SerializedName("familyId")
    var familyId: Long = 0,
    @SerializedName("familyName")
    var familyName: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The long id goes first, then the name string, and createFromParcel reads them back in
     * exactly this sequence.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(familyId)
        out.writeString(familyName)
    }

    class InstructionDissolveCreator : Parcelable.Creator<InstructionDissolve> {
        override fun createFromParcel(parcel: Parcel): InstructionDissolve {
            return InstructionDissolve(
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<InstructionDissolve?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a plain static field, which is where the Parcelable mechanism
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<InstructionDissolve> = InstructionDissolveCreator()
    }
}
