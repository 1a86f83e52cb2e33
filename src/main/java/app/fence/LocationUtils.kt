package app.fence

import com.coloros.melrelio.common.log.AppLog

object LocationUtils {
    /**
     * 将 "lat,lng" 格式字符串解析为坐标对
     *
     * @param position 经纬度字符串，格式为 "latitude,longitude"
     * @return Pair(latitude, longitude)，为 null 或解析失败的部分返回 0.0
     */
    @JvmStatic
    fun parseLocation(position: String?): Pair<Double, Double> {
        var latitude = 0.0
        var longitude = 0.0
        if (position != null) {
            val tokens = position.split(",")
            // NumberFormatException and IndexOutOfBoundsException are caught. If latitude parses but longitude fails,
            // latitude keeps its value and longitude stays 0.0.
            try {
                latitude = tokens[0].toDouble()
                longitude = tokens[1].toDouble()
            } catch (e: NumberFormatException) {
                AppLog.e("LocationUtils", "publishLocationResult exception:$e")
            } catch (e: IndexOutOfBoundsException) {
                AppLog.e("LocationUtils", "publishLocationResult exception:$e")
            }
        }
        return Pair(latitude, longitude)
    }

    /**
     * 判断经纬度是否有效
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @return true 表示坐标有效，false 表示无效
     */
    @JvmStatic
    fun isValidCoordinate(latitude: Double, longitude: Double): Boolean {
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            return false
        }
        // Bounds are inclusive. (0.0, 0.0) is rejected, which is also what parseLocation returns
        // for null or unparseable input.
        return latitude != 0.0 || longitude != 0.0
    }
}
