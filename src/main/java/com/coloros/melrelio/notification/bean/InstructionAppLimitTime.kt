/*
 * Carries an app usage-limit instruction between Gson JSON and Android Parcels. JSON keys come
 * from the SerializedName annotations, so property names can differ from them, as appList does
 * from packageNameList. writeToParcel and CREATOR.createFromParcel share one fixed field order,
 * and each nullable list or nested setting is preceded by an int presence flag. Nested old and new
 * settings reuse the same layout recursively, so a parcel holds the outer record with each present
 * inner record written in full at its slot.
 */
package com.coloros.melrelio.notification.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class InstructionAppLimitTime(
    @SerializedName("familyId")
    var familyId: Long = 0L,
    @SerializedName("userId")
    var userId: String = "",
    @SerializedName("appList")
    var packageNameList: List<Map<String, String>>? = null,
    @SerializedName("packageName")
    var packageName: String? = null,
    @SerializedName("appName")
    var appName: String? = null,
    @SerializedName("settingType")
    var settingType: Int = 0,
    @SerializedName("limitDayOfWeek")
    var limitDayOfWeek: Int = 0,
    @SerializedName("limitMillis")
    var limitMillis: Int = 0,
    @SerializedName("limitRounds")
    var limitRounds: Int = 0,
    @SerializedName("switchFlag")
    var switchFlag: Boolean = false,
    @SerializedName("oldSetting")
    var oldSettings: InstructionAppLimitTime? = null,
    @SerializedName("newSetting")
    var newSetting: InstructionAppLimitTime? = null,
    @SerializedName("underageUserId")
    var underageUserId: String? = null,
    @SerializedName("underageUsername")
    var underageUsername: String? = null

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every write here must match a read in createFromParcel in the same order and type, or all
     * later fields are read from the wrong offsets.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(familyId)
        out.writeString(userId)

        // The layout is a presence flag, then the list size, then each map's size followed by its
        // key and value strings. For example, one map with two entries writes 1, 1, 2, k1, v1, k2,
        // v2.
        if (null == packageNameList) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(packageNameList!!.size)
            for (item in packageNameList!!) {
                out.writeInt(item.size)
                for (entry in item) {
                    out.writeString(entry.key)
                    out.writeString(entry.value)
                }
            }
        }

        out.writeString(packageName)
        out.writeString(appName)
        out.writeInt(settingType)
        out.writeInt(limitDayOfWeek)
        out.writeInt(limitMillis)
        out.writeInt(limitRounds)
        // The Boolean is stored as 1 or 0 because it is written with writeInt.
        out.writeInt(if (switchFlag) 1 else 0)

        // A nested setting is written with this same method, so its whole layout sits inline
        // between its flag and the next field.
        if (oldSettings == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            oldSettings!!.writeToParcel(out, flags)
        }

        if (newSetting == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            newSetting!!.writeToParcel(out, flags)
        }

        out.writeString(underageUserId)
        out.writeString(underageUsername)
    }

    companion object CREATOR : Parcelable.Creator<InstructionAppLimitTime> {
        override fun createFromParcel(parcel: Parcel): InstructionAppLimitTime {
            val familyId = parcel.readLong()
            val userId = parcel.readString()!!
            val packageNameListLength = parcel.readInt()

            var packageNameList: ArrayList<Map<String, String>>? = null
            // Any nonzero flag counts as present, not only the 1 that writeToParcel writes.
            if (packageNameListLength != 0) {
                val listLength = parcel.readInt()
                packageNameList = ArrayList(listLength)
                for (i in 0 until listLength) {
                    val mapLength = parcel.readInt()
                    // LinkedHashMap keeps the entries in the order they were written, so a map
                    // that is written and read back iterates in the same order.
                    val map = LinkedHashMap<String?, String?>(mapLength)
                    for (j in 0 until mapLength) {
                        val mapKey = parcel.readString()
                        val mapValue = parcel.readString()
                        map[mapKey] = mapValue
                    }
                    // Entries are taken as read, without null checks
                    @Suppress("UNCHECKED_CAST")
                    packageNameList.add(map as Map<String, String>)
                }
            }

            val packageName = parcel.readString()
            val appName = parcel.readString()
            val settingType = parcel.readInt()
            val limitDayOfWeek = parcel.readInt()
            val limitMillis = parcel.readInt()
            val limitRounds = parcel.readInt()
            // Any nonzero int reads as true, matching the 1 or 0 written for switchFlag.
            val switchFlag = parcel.readInt() != 0

            var oldSettings: InstructionAppLimitTime? = null
            // Recursion consumes the nested record's fields before the newSetting flag is read,
            // mirroring the write order.
            if (parcel.readInt() != 0) {
                oldSettings = createFromParcel(parcel)
            }

            var newSetting: InstructionAppLimitTime? = null
            if (parcel.readInt() != 0) {
                newSetting = createFromParcel(parcel)
            }

            var underageUserId = parcel.readString()
            var underageUsername = parcel.readString()
            return InstructionAppLimitTime(
                familyId, userId, packageNameList, packageName, appName,
                settingType, limitDayOfWeek, limitMillis, limitRounds, switchFlag,
                oldSettings, newSetting, underageUserId, underageUsername
            )
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<InstructionAppLimitTime?> {
            return arrayOfNulls(size)
        }
    }
}
