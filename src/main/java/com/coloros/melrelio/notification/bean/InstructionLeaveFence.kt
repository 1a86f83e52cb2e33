/*
 * Describes a leave-fence instruction that Gson maps to and from JSON through the SerializedName
 * keys, and that can be passed between Android components as a Parcelable. writeToParcel writes
 * the seven fields in a fixed order, and LeaveFenceCreator reads them back in that same order.
 * CREATOR exposes that creator where the Android runtime looks for it.
 */
package com.coloros.melrelio.notification.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class InstructionLeaveFence(@SerializedName("familyId")var familyId: Long = 0L,
                                 @SerializedName("userId")var userId: String = "",
                                 @SerializedName("userName")var userName: String = "",
                                 @SerializedName("packageName")var packageName: String? = null,
                                 @SerializedName("usedMinute")var usedMinute: Int = 0,
                                 @SerializedName("delayType")var delayType: Int = 0,
                                 @SerializedName("delayData")var delayData: Int = 0) : Parcelable {

    class LeaveFenceCreator : Parcelable.Creator<InstructionLeaveFence> {
        override fun createFromParcel(parcel: Parcel): InstructionLeaveFence {
            // Reads must follow the exact order and types used in writeToParcel. The !! asserts
            // that userId and userName came back non-null, while packageName stays nullable.
            return InstructionLeaveFence(parcel.readLong(), parcel.readString()!!,
                    parcel.readString()!!, parcel.readString(), parcel.readInt(),
                    parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<InstructionLeaveFence?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * If you add or reorder a field here, change createFromParcel in the same way, or every later
     * value will be read out of position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(familyId)
        out.writeString(userId)
        out.writeString(userName)
        out.writeString(packageName)
        out.writeInt(usedMinute)
        out.writeInt(delayType)
        out.writeInt(delayData)
    }

    companion object {
        /**
         * JvmField makes CREATOR a real static field, which is what the Parcelable mechanism looks
         * up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<InstructionLeaveFence> = LeaveFenceCreator()
    }
}
