/*
 * Validates callers' speed settings and forwards them to one shared SpeedManager, which holds the
 * rate limits, and one SpeedDetector, which measures speed and serves listeners. A private holder
 * object builds both once and gives the detector the same manager, so every caller of instance
 * shares one limit state. In each direction the two kinds of limit replace each other: setting a
 * percentage resets the absolute speed to 0, and setting an upper bound resets the percentage to
 * 1.0.
 */
package com.heytap.okhttp.extension.speed

import com.heytap.common.iinterface.SpeedListener
import java.util.concurrent.TimeUnit

class SpeedDispatcher private constructor(
        internal val speedManager: SpeedManager,
        internal val speedDetector: SpeedDetector
) {

    companion object {
        /**
         * JvmStatic lets Java code call SpeedDispatcher.getInstance() directly.
         */
        @JvmStatic
        val instance: SpeedDispatcher
            get() = SingletonHolder.instance
    }

    /**
     * The interval is read in timeUnit and converted to milliseconds before it reaches the
     * detector. For example, 2 with TimeUnit.SECONDS becomes 2000. Zero or negative values throw
     * before any conversion.
     */
    fun registerSpeedListener(listener: SpeedListener, sampleIntervalMS: Int, timeUnit: TimeUnit): Boolean {
        if (sampleIntervalMS <= 0) {
            throw IllegalArgumentException("sample ratio must larger than 0")
        }
        return speedDetector.registerSpeedListener(listener, TimeUnit.MILLISECONDS.convert(sampleIntervalMS.toLong(), timeUnit))
    }

    /**
     * 控制下行速率（百分比限制），百分比为相对工程预设的最大下行的百分比
     * @param percentage <= 1.0
     */
    fun setDownSpeedLimit(percentage: Double) {
        if (percentage <= 0 || percentage > 1) {
            throw IllegalArgumentException("Percentage must be between 0~1")
        }
        // Stores the percentage first and then sets the absolute down speed to 0. This is the
        // reverse of setDownSpeedUpperBound, so only the last call's kind of limit keeps a
        // non-default value.
        speedManager.setDownLimit(percentage)
        speedManager.setDownSpeed(0L)
    }


    /**
     * 控制下行速率（设置期望外部网络平均下行速率下限）
     */
    fun setDownSpeedLowerBound(speed: Long) {
        if (speed <= 0) {
            throw IllegalArgumentException("speed must be lager than 0")
        }
        // Only the minimum is stored. The percentage and the upper bound are left as they are.
        speedManager.setMinDownSpeed(speed)
    }

    /**
     * 控制下行速率（设置期望外部网络平均下行速率上限）
     */
    fun setDownSpeedUpperBound(speed: Long) {
        if (speed <= 0) {
            throw IllegalArgumentException("speed must be lager than 0")
        }
        // Sets the absolute speed and restores the percentage to 1.0, undoing any earlier
        // setDownSpeedLimit.
        speedManager.setDownSpeed(speed)
        speedManager.setDownLimit(1.0)
    }

    /**
     * 控制上行速率（百分比限制），百分比为相对工程预设的最大上行速率的百分比
     * @param percentage <= 1.0
     */
    fun setUpSpeedLimit(percentage: Double) {
        if (percentage <= 0 || percentage > 1) {
            throw IllegalArgumentException("Percentage must be between 0~1")
        }
        // Same pairing as the download side: the percentage is kept and the absolute up speed is
        // reset to 0.
        speedManager.setUpLimit(percentage)
        speedManager.setUpSpeed(0L)
    }

    /**
     * 控制上行速率（设置期望外部网络平均上行速率下限）
     */
    fun setUpSpeedLowerBound(speed: Long) {
        if (speed <= 0) {
            throw IllegalArgumentException("speed must be lager than 0")
        }
        speedManager.setMinUpSpeed(speed)
    }

    /**
     * 控制上行速率（设置期望外部网络平均上行速率上限）
     */
    fun setUpSpeedUpperBound(speed: Long) {
        if (speed <= 0) {
            throw IllegalArgumentException("speed must be lager than 0")
        }
        // Setting an absolute upload cap restores the upload percentage to 1.0.
        speedManager.setUpSpeed(speed)
        speedManager.setUpLimit(1.0)
    }

    fun getDetectSpeed(): DetectSpeed {
        return speedDetector.getDetectSpeed()
    }

    fun setStatConfig(config: SpeedStatConfig?) {
        speedDetector.setStatConfig(config)
    }

    fun unregisterSpeedListener() {
        speedDetector.unregisterSpeedListener()
    }


    /**
     * A Kotlin object is initialized once, on first access, under JVM class-initialization
     * locking. Because the detector is built with the same manager it receives, both always share
     * one state.
     */
    private object SingletonHolder {
        val speedManager: SpeedManager = SpeedManager()
        val speedDetector: SpeedDetector = SpeedDetector(speedManager = speedManager)

        val instance: SpeedDispatcher = SpeedDispatcher(speedManager, speedDetector)
    }
}
