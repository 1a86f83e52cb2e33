/*
 * Records a change to one app's disable-time setting: an optional old and an optional new
 * InstructionChangeDisableTime, plus package name, app name, date and the underage user's id and
 * name. Gson maps the fields by their serialized names. For a Parcel, each nullable nested setting
 * is written as an int flag (0 absent, 1 present), followed by the nested fields inline in the
 * same parcel. The creator reads each flag before deciding whether to parse a nested setting.
 * Every reader must mirror its writer's order exactly, because nothing in the stream marks field
 * boundaries.
 */
package com.coloros.melrelio.notification.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import java.util.LinkedHashMap

@Keep
data class InstructionAppDisableTime(
    @SerializedName("oldSetting")
    var oldSetting: InstructionChangeDisableTime? = null,

    @SerializedName("newSetting")
    var newSetting: InstructionChangeDisableTime? = null,

    @SerializedName("packageName")
    var packageName: String? = "",

    @SerializedName("appName")
    var appName: String? = "",

    @SerializedName("date")
    var date: String? = "",

    @SerializedName("underageUserId")
    var underageUserId: String? = null,

    @SerializedName("underageUsername")
    var underageUsername: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The presence flag comes first so the creator can tell a null setting from one whose
        // fields follow.
        if (oldSetting == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The nested object writes straight into this parcel with no length prefix, so the
            // reader must consume exactly its fields before reaching packageName.
            oldSetting?.writeToParcel(out, flags)
        }
        if (newSetting == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            newSetting?.writeToParcel(out, flags)
        }
        // These strings may be null; Parcel.writeString accepts null, and readString returns it as
        // null on the other side.
        out.writeString(packageName)
        out.writeString(appName)
        out.writeString(date)
        out.writeString(underageUserId)
        out.writeString(underageUsername)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InstructionAppDisableTime> =
            InstructionAppDisableTimeCreator()
    }

    class InstructionAppDisableTimeCreator : Parcelable.Creator<InstructionAppDisableTime> {
        override fun createFromParcel(parcel: Parcel): InstructionAppDisableTime {
            var oldSetting: InstructionChangeDisableTime? = null
            var newSetting: InstructionChangeDisableTime? = null
            // Any nonzero flag means a nested setting follows; writeToParcel only ever writes 1 or
            // 0.
            if (parcel.readInt() != 0) {
                oldSetting = InstructionChangeDisableTime.CREATOR.createFromParcel(parcel)
            }
            if (parcel.readInt() != 0) {
                newSetting = InstructionChangeDisableTime.CREATOR.createFromParcel(parcel)
            }
            // The five strings are read in the same order they were written: packageName, appName,
            // date, underageUserId, underageUsername.
            return InstructionAppDisableTime(
                oldSetting,
                newSetting,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<InstructionAppDisableTime?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Snapshot of one restriction setting: four ints, then an optional list of string maps in
     * whiteListApp.
     */
    @Keep
    data class InstructionChangeDisableTime(
        @SerializedName("restrictionPeriodSwitch")
        var restrictionPeriodSwitch: Int = 0,

        @SerializedName("restrictionStartTime")
        var restrictionStartTime: Int = 0,

        @SerializedName("restrictionEndTime")
        var restrictionEndTime: Int = 0,

        @SerializedName("limitDayOfWeek")
        var limitDayOfWeek: Int = 0,

        @SerializedName("whiteListApp")
        var whiteListApp: List<Map<String?, String?>>? = null
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(restrictionPeriodSwitch)
            out.writeInt(restrictionStartTime)
            out.writeInt(restrictionEndTime)
            out.writeInt(limitDayOfWeek)
            // Encoding is a flag, the list size, and then for each map its size followed by
            // key/value pairs. For example, [{"a":"x","b":"y"}, {}] writes 1, 2, 2, "a", "x", "b",
            // "y", 0.
            if (whiteListApp == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(whiteListApp!!.size)
                for (map in whiteListApp!!) {
                    out.writeInt(map.size)
                    // Pairs are written in the map's iteration order; the reader rebuilds each map
                    // in that same order.
                    for ((key, value) in map) {
                        out.writeString(key)
                        out.writeString(value)
                    }
                }
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<InstructionChangeDisableTime> =
                InstructionChangeDisableTimeCreator()
        }

        class InstructionChangeDisableTimeCreator :
            Parcelable.Creator<InstructionChangeDisableTime> {
            override fun createFromParcel(parcel: Parcel): InstructionChangeDisableTime {
                val restrictionPeriodSwitch = parcel.readInt()
                val restrictionStartTime = parcel.readInt()
                val restrictionEndTime = parcel.readInt()
                val limitDayOfWeek = parcel.readInt()
                var whiteListApp: MutableList<Map<String?, String?>>? = null
                // A zero flag leaves whiteListApp null, which keeps it distinct from an empty list
                // (flag 1, size 0).
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    // The size only sets the initial capacity; the loop below adds the entries.
                    whiteListApp = ArrayList(size)
                    var i = 0
                    while (i < size) {
                        val size1 = parcel.readInt()
                        // LinkedHashMap keeps the pairs in stream order and accepts the null keys
                        // and values that readString may return.
                        val map = LinkedHashMap<String?, String?>(size1)
                        var j = 0
                        while (j < size1) {
                            val key = parcel.readString()
                            val value = parcel.readString()
                            map[key] = value
                            j++
                        }
                        whiteListApp.add(map)
                        i++
                    }
                }
                // The nested list is handed over as a MutableList, while the field is declared as
                // a read-only List.
                return InstructionChangeDisableTime(
                    restrictionPeriodSwitch,
                    restrictionStartTime,
                    restrictionEndTime,
                    limitDayOfWeek,
                    whiteListApp
                )
            }

            override fun newArray(size: Int): Array<InstructionChangeDisableTime?> {
                return arrayOfNulls(size)
            }
        }
    }
}
