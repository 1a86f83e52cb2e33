/*
 * Converts a server wrapper of fence entries into a list of fence data objects, parsing each entry
 * on its own so that a malformed entry is logged and skipped rather than failing the whole list. A
 * null wrapper or a null list yields an empty list.
 */
package app.fence

import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.map.data.FenceSetData
import com.coloros.melrelio.map.data.FencesWrapper
import com.coloros.melrelio.map.network.FenceModifyOrInsertBean

object FenceUtil {
    @JvmStatic
    fun convertFences(fencesWrapper: FencesWrapper?): List<FenceSetData> {
        val setDataList: MutableList<FenceSetData> = ArrayList()
        // Always equals the size of setDataList and is logged as the number of entries that
        // converted.
        var parseSize = 0
        if (fencesWrapper != null) {
            val fenceSetResponses = fencesWrapper.fenceList
            if (fenceSetResponses != null) {
                for (fenceSetResponse in fenceSetResponses) {
                    val fenceSetData = convertFence(fenceSetResponse)
                    if (fenceSetData == null) {
                        AppLog.i("NewFenceUtil", "convert fenceSetData is null")
                        continue
                    }
                    parseSize++
                    setDataList.add(fenceSetData)
                }
            } else {
                AppLog.i("NewFenceUtil", "fencesWrapper list is  null")
            }
        } else {
            AppLog.i("NewFenceUtil", "fencesWrapper is  null")
        }
        AppLog.i("NewFenceUtil", "parse count = $parseSize")
        return setDataList
    }

    @JvmStatic
    private fun convertFence(fenceSetResponse: FenceModifyOrInsertBean): FenceSetData? {
        val fenceSetData = FenceSetData()
        // A null id, a position without a comma, a non-numeric coordinate or a time without a
        // space throws here, and the entry is dropped.
        try {
            fenceSetData.netId = fenceSetResponse.id!!
            fenceSetData.title = fenceSetResponse.name
            val latLngArr = fenceSetResponse.position.split(",").toTypedArray()
            fenceSetData.centerLatitude = latLngArr[0].toDouble()
            fenceSetData.centerLongitude = latLngArr[1].toDouble()
            fenceSetData.centerLocation = fenceSetResponse.positionName
            fenceSetData.dateChecked =
                FenceUtils.decodeDates(fenceSetResponse.repeatDayOfWeek)
            // Each timestamp is split on spaces: the second token is the time and the first
            // becomes the description, so "A 08:30" gives startTime 08:30 and description A.
            fenceSetData.startTime = fenceSetResponse.startTime.split(" ").toTypedArray()[1]
            fenceSetData.description = fenceSetResponse.startTime.split(" ").toTypedArray()[0]
            fenceSetData.endTime = fenceSetResponse.endTime.split(" ").toTypedArray()[1]
            fenceSetData.radius = fenceSetResponse.radius
        } catch (e: Exception) {
            AppLog.e("NewFenceUtil", "fenceData convert error: $e")
            return null
        }
        return fenceSetData
    }


}
