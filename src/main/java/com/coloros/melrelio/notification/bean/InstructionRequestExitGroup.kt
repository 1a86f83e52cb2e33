/*
 * Describes a request to leave a family group; Gson fills it from JSON and it can be sent through
 * Android Parcels. writeToParcel writes userName, userId and then familyId, and ExitGroupCreator
 * reads them back in that same order, so the two must change together.
 */
package com.coloros.melrelio.notification.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Describe:请求退出群组的信息
 */
@Keep
data class InstructionRequestExitGroup(
    @SerializedName("userName")
    var userName: String = "",
    @SerializedName("userId")
    var userId: String = "",
    @SerializedName("familyId")
    var familyId: Long = 0
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstructionRequestExitGroup> = ExitGroupCreator()
    }

    class ExitGroupCreator : Parcelable.Creator<InstructionRequestExitGroup> {
        override fun createFromParcel(parcel: Parcel): InstructionRequestExitGroup {
            // The argument order must mirror writeToParcel. The !! throws if either string was
            // written as null.
            return InstructionRequestExitGroup(parcel.readString()!!, parcel.readString()!!, parcel.readLong())
        }

        override fun newArray(size: Int): Array<InstructionRequestExitGroup?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userName)
        out.writeString(userId)
        out.writeLong(familyId)
    }
}
