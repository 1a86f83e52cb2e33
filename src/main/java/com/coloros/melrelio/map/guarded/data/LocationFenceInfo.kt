/*
 * Room entity for the Fence table whose fields also carry Gson serialized names, holding one
 * fence's area, schedule and observer. Latitude and longitude are derived from position in init.
 * isSameFence compares content for change detection, and toString masks identifying fields for
 * logging.
 */
package com.coloros.melrelio.map.guarded.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.coloros.melrelio.common.log.AppLog
import com.google.gson.annotations.SerializedName
import sensitive.maskNumber
import sensitive.maskText

@Entity(tableName = "Fence")
data class LocationFenceInfo(
  @SerializedName("id") @PrimaryKey val sourceFenceId: Int,
  @SerializedName("name") @ColumnInfo(name = "name") val fenceName: String,
  @SerializedName("observerUserId") @ColumnInfo(name = "observerUserId") val observerUserId: String,
  @SerializedName("position") @ColumnInfo(name = "position") val position: String,
  @SerializedName("positionName") @ColumnInfo(name = "positionName") val positionName: String,
  @SerializedName("radius") @ColumnInfo(name = "radius") val radius: Int,
  @SerializedName("repeatDayOfWeek") @ColumnInfo(name = "repeatDayOfWeek") val repeatDayOfWeek: Int,
  @SerializedName("startTime") @ColumnInfo(name = "startTime") val startTime: String,
  @SerializedName("endTime") @ColumnInfo(name = "endTime") val endTime: String
) {
    var latitude: Float = 0f
    var longitude: Float = 0f

    init {
        position?.let {
            // For example, "31.2,121.5" splits into two parts, giving latitude 31.2 and longitude
            // 121.5. Any other part count leaves both values at 0. If a part is not numeric, the
            // error is logged and any value already assigned stays in place, so a bad longitude
            // still leaves latitude set.
            val data: Array<String> = it.split(",".toRegex()).toTypedArray()
            try {
                if (data.size == 2) {
                    latitude = java.lang.Float.valueOf(data[0])
                    longitude = java.lang.Float.valueOf(data[1])
                }
            } catch (e: Exception) {
                AppLog.d(TAG, e.message.toString())
            }
        }
    }

    /**
     * The comparison ignores sourceFenceId, fenceName, positionName and the derived coordinates.
     * Two rows with different ids but the same radius, times, repeat days, position and observer
     * therefore count as the same fence.
     */
    fun isSameFence(fenceInfo: LocationFenceInfo): Boolean {
        return radius == fenceInfo.radius &&
            startTime == fenceInfo.startTime && endTime == fenceInfo.endTime &&
            repeatDayOfWeek == fenceInfo.repeatDayOfWeek && position == fenceInfo.position &&
            observerUserId == fenceInfo.observerUserId
    }

    /**
     * Id, observer, name, position, coordinates and positionName are masked, while radius, times
     * and repeat days are printed in clear.
     */
    override fun toString(): String {
        return "{ sourceFenceId : " + maskNumber(sourceFenceId) + "  observerUserId : " + maskText(observerUserId) +
            " name : " + maskText(fenceName) + "  position : " + maskText(position) + "  radius : " + radius +
            "  startTime : " + startTime + "  endTime : " + endTime + "  repeatDayOfWeek : " + repeatDayOfWeek +
            "  mLat : " + maskText(latitude.toString()) + "  mLon : " + maskText(longitude.toString()) +
            "  positionName : " + maskText(positionName) + " }"
    }

    companion object {
        private const val TAG = "LocationFenceInfo"
    }
}
