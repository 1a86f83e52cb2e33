/*
 * Receives download and upload speed updates, each with a current value and an average value.
 */
package com.heytap.common.iinterface

interface SpeedListener {
    fun downSpeedCallback(speed: Double, avgSpeed: Double)

    fun upSpeedCallback(speed: Double, avgSpeed: Double)
}
