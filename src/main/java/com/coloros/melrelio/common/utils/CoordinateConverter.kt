package com.coloros.melrelio.common.utils

import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Every point is a {longitude, latitude} array. Distances are great-circle metres;
 * convertCoordinate turns a map (GCJ-02) point into the BD-09 point that the Baidu map app reads.
 */
object CoordinateConverter {
    private const val EARTH_RADIUS = 6378137.0
    private const val X_PI = Math.PI * 3000.0 / 180.0

    /** Distance in metres between two {longitude, latitude} points. */
    @JvmStatic
    fun getDistance(start: DoubleArray, end: DoubleArray): Double {
        val lat1 = Math.toRadians(start[1])
        val lat2 = Math.toRadians(end[1])
        val dLat = lat2 - lat1
        val dLon = Math.toRadians(end[0] - start[0])
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(lat1) * cos(lat2) * sin(dLon / 2) * sin(dLon / 2)
        return 2 * EARTH_RADIUS * asin(sqrt(h.coerceIn(0.0, 1.0)))
    }

    /** Distance in whole metres between two {longitude, latitude} points. */
    @JvmStatic
    fun calculateDistance(start: DoubleArray, end: DoubleArray): Int = getDistance(start, end).roundToInt()

    /** GCJ-02 {longitude, latitude} to BD-09 {longitude, latitude}. */
    @JvmStatic
    fun convertCoordinate(gcj02: DoubleArray): DoubleArray {
        val x = gcj02[0]
        val y = gcj02[1]
        val z = sqrt(x * x + y * y) + 0.00002 * sin(y * X_PI)
        val theta = atan2(y, x) + 0.000003 * cos(x * X_PI)
        return doubleArrayOf(z * cos(theta) + 0.0065, z * sin(theta) + 0.006)
    }
}
