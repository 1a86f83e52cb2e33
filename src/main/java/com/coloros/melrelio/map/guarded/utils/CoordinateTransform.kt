/*
 * Converts a coordinate with the polynomial-and-sine offset model used for GCJ-02.
 * transformLatitude and transformLongitude give raw offsets for a point measured from 105°E, 35°N.
 * transform scales these to degrees with ellipsoid terms and subtracts them, and isOutOfChina
 * skips the whole step outside a fixed rectangle.
 */
package com.coloros.melrelio.map.guarded.utils

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object CoordinateTransform {
    private const val RATIO_CONSTANT = 0.00669342162296594323
    private const val SEMI_MAJOR_AXIS = 6378245.0

    /**
     * Returns [longitude, latitude] shifted back by the GCJ-02 offset;
     * points outside the China bounding box are returned unchanged.
     */
    fun transform(longitude: Double, latitude: Double): DoubleArray {
        val longitudeGCJ02: Double
        val latitudeGCJ02: Double
        // Example: longitude 2.35 is below 72.004, so that point is returned as given.
        if (isOutOfChina(longitude, latitude)) {
            longitudeGCJ02 = longitude
            latitudeGCJ02 = latitude
        } else {
            val wgLng = longitude - 105.0
            val wgLat = latitude - 35.0
            // The offsets are evaluated at the input point itself, in a single pass with no
            // iteration.
            var ratioLatitude = transformLatitude(wgLng, wgLat)
            var ratioLongitude = transformLongitude(wgLng, wgLat)
            val radLatitude = latitude / 180.0 * PI
            var ratio = sin(radLatitude)
            ratio = 1 - RATIO_CONSTANT * ratio * ratio
            val latSqrtMagic = sqrt(ratio)
            // Degrees per metre differ by axis. The longitude offset is divided by the parallel's
            // radius, which shrinks with cos(latitude); the latitude offset is divided by the
            // meridian's radius of curvature.
            ratioLongitude = (ratioLongitude * 180.0) / (SEMI_MAJOR_AXIS / latSqrtMagic * cos(radLatitude) * PI)
            ratioLatitude = (ratioLatitude * 180.0) / ((SEMI_MAJOR_AXIS * (1 - RATIO_CONSTANT)) /
                    (ratio * latSqrtMagic) * PI)
            // longitude * 2 - (longitude + offset) equals longitude - offset.
            longitudeGCJ02 = longitude * 2 - (longitude + ratioLongitude)
            latitudeGCJ02 = latitude * 2 - (latitude + ratioLatitude)
        }
        return doubleArrayOf(longitudeGCJ02, latitudeGCJ02)
    }

    private fun isOutOfChina(lon: Double, lat: Double): Boolean {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271
    }

    private fun transformLatitude(x: Double, y: Double): Double {
        var ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0
        ret += (160.0 * sin(y / 12.0 * PI) + 320 * sin(y * PI / 30.0)) * 2.0 / 3.0
        return ret
    }

    private fun transformLongitude(x: Double, y: Double): Double {
        var ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0
        ret += (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0
        return ret
    }
}
