/*
 * Measures this app's network throughput in two independent ways. On demand,
 * detectDownSpeed/detectUpSpeed run a short background sample of the process's TrafficStats byte
 * counters, and the result is kept as the latest full speed for getDetectSpeed and the getters.
 * Separately, callers feed byte counts through recordDownFlow/recordUpFlow while a listener is
 * registered. A scheduled task drains those counters every sampleRatio milliseconds and reports
 * them as KB/s together with the manager's limits. Atomic flags keep at most one sample per
 * direction in flight.
 */
package com.heytap.okhttp.extension.speed

import android.net.TrafficStats
import android.os.Process
import android.os.SystemClock
import android.util.Log
import com.heytap.common.iinterface.SpeedListener
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class SpeedDetector(listener: SpeedListener?, sampleRatio: Long, manager: SpeedManager, statConfig: SpeedStatConfig?) {

    companion object {
        const val TAG = "SpeedDetector"
        const val INTERVAL = 30 * 1000 * 1000 * 1000L // 30 s
        const val STAT_TIME = 150L // 150ms
    }

    /**
     * Read at the start of each sample and each interval check, so a replacement takes effect on
     * the next measurement.
     */
    @Volatile var statConfig: SpeedStatConfig? = statConfig

    @Volatile
    private var listener: SpeedListener? = listener
    @Volatile
    private var sampleRatio = sampleRatio
    private val manager = manager

    private val downFlow: AtomicLong by lazy {
        AtomicLong(0)
    }

    private val upFlow: AtomicLong by lazy {
        AtomicLong(0)
    }

    private val downSpeedDetecting: AtomicBoolean by lazy {
        AtomicBoolean(false)
    }

    private val upSpeedDetecting: AtomicBoolean by lazy {
        AtomicBoolean(false)
    }

    @Volatile
    private var lastDownTrafficStatTime = 0L

    @Volatile
    private var fullDownSpeed = 0L

    @Volatile
    private var fullUpSpeed = 0L

    @Volatile
    private var lastUpTrafficStatTime = 0L

    private val executor: ExecutorService by lazy {
        Executors.newFixedThreadPool(2)
    }

    private val callbackExecutor: ScheduledExecutorService by lazy {
        Executors.newScheduledThreadPool(2)
    }

    @Volatile
    private var future: ScheduledFuture<*>? = null

    private val task by lazy {
        object : Runnable {
            /**
             * Each period reports only its own bytes because getAndSet(0) empties the counter;
             * e.g. 2048 bytes over sampleRatio 1000 ms gives 2.048 bytes/ms × 1000/1024 = 2 KB/s.
             */
            override fun run() {
                // bytes per sample period (ms) converted to KB/s
                listener?.upSpeedCallback(upFlow.getAndSet(0) / sampleRatio.toDouble() * (1000.0 / (1 shl 10)), manager.getUpLimit())
                listener?.downSpeedCallback(downFlow.getAndSet(0) / sampleRatio.toDouble() * (1000.0 / (1 shl 10)), manager.getDownLimit())
            }
        }
    }

    private val downFlowTask by lazy {
        object : Runnable {
            override fun run() {
                // A missing config or a non-positive duration falls back to 150 ms.
                val statTime = statConfig?.let {statTime ->
                    statTime.statDuration.takeIf { it > 0} ?: STAT_TIME
                } ?: STAT_TIME
                val lastFlow = TrafficStats.getUidRxBytes(Process.myUid())
                SystemClock.sleep(statTime)
                val now = TrafficStats.getUidRxBytes(Process.myUid())
                // Bytes per second, e.g. 30000 bytes in 150 ms gives 30000 × 1000 / 150 = 200000.
                val netSpeed = (now - lastFlow) * 1000 / statTime
                // A zero-traffic sample keeps the previous speed and timestamp, so the interval
                // checks treat it as no new measurement.
                if (netSpeed > 0) {
                    lastDownTrafficStatTime = System.nanoTime()
                    fullDownSpeed = netSpeed
                }
                // Clearing the flag here is what allows detectDownSpeed to start the next sample.
                downSpeedDetecting.compareAndSet(true, false)
            }
        }
    }

    private val upFlowTask by lazy {
        object : Runnable {
            override fun run() {
                val statTime = statConfig?.let {statTime ->
                    statTime.statDuration.takeIf { it > 0} ?: STAT_TIME
                } ?: STAT_TIME
                val lastFlow = TrafficStats.getUidTxBytes(Process.myUid())
                SystemClock.sleep(statTime)
                val now = TrafficStats.getUidTxBytes(Process.myUid())
                val netSpeed = (now - lastFlow) * 1000 / statTime
                if (netSpeed > 0) {
                    lastUpTrafficStatTime = System.nanoTime()
                    fullUpSpeed = netSpeed
                }
                upSpeedDetecting.compareAndSet(true, false)
            }
        }
    }

    private val defaultTimeInterval = INTERVAL

    /**
     * The property already holds the constructor's listener, and registerSpeedListener refuses
     * when one is set, so it is cleared first to let registration schedule the callback task.
     */
    init {
        if (listener != null) {
            this.listener = null
            registerSpeedListener(listener, sampleRatio)
        }
    }

    fun detectDownSpeed() {
        // Starts a sample only if none is running; the two-thread pool lets a download and an
        // upload sample run at the same time.
        if (downSpeedDetecting.compareAndSet(false, true)) {
            executor.execute(downFlowTask)
        }
    }

    fun detectUpSpeed() {
        if (upSpeedDetecting.compareAndSet(false, true)) {
            executor.execute(upFlowTask)
        }

    }

    /**
     * Ages are whole seconds since the last positive sample; before any sample the timestamp is 0,
     * so the age is the raw nanoTime converted to seconds.
     */
    fun getDetectSpeed(): DetectSpeed {
        return DetectSpeed(
            fullDownSpeed,
            fullUpSpeed,
            (System.nanoTime() - lastDownTrafficStatTime) / 1000000000L,
            (System.nanoTime() - lastUpTrafficStatTime) / 1000000000L
        )
    }

    /**
     * Elapsed nanoseconds are compared with an interval the config derives from the current speed,
     * or with 30 s when there is no config.
     */
    val isDownDetectTimeArrived: Boolean
        get() = System.nanoTime() - lastDownTrafficStatTime > (statConfig?.getDownStatTimeInterval(fullDownSpeed) ?: defaultTimeInterval)
    val isUpDetectTimeArrived: Boolean
        get() = System.nanoTime() - lastUpTrafficStatTime > (statConfig?.getUpStatTimeInterval(fullUpSpeed) ?: defaultTimeInterval)

    /**
     * Returns false when a listener is already registered or the executor is shut down. The
     * callback runs immediately and then every sampleRatio ms, so sampleRatio must be positive for
     * scheduleAtFixedRate. On rejection the listener is reset so a later attempt can succeed.
     */
    @Synchronized
    fun registerSpeedListener(listener: SpeedListener, sampleRatio: Long): Boolean {
        return if (this.listener != null || callbackExecutor.isShutdown) false else {
            try {
                this.listener = listener
                this.sampleRatio = sampleRatio
                future = callbackExecutor.scheduleAtFixedRate(task, 0, sampleRatio, TimeUnit.MILLISECONDS)
                true
            } catch (e: RejectedExecutionException) {
                Log.e(TAG, "reject task ${e.message}")
                this.listener = null
                false
            }
        }
    }

    @Synchronized
    fun unregisterSpeedListener() {
        // cancel(false) lets a callback that is already running finish; clearing the listener also
        // turns shouldRecordFlow off.
        future?.cancel(false)
        listener = null
    }

    fun getDownSpeed(): Long {
        return fullDownSpeed
    }

    fun getUpSpeed(): Long {
        return fullUpSpeed
    }

    fun isDownSpeedDetecting(): Boolean {
        return downSpeedDetecting.get()
    }

    fun isUpSpeedDetecting(): Boolean {
        return upSpeedDetecting.get()
    }

    /**
     * Bytes accumulate until the next scheduled callback drains them.
     */
    fun recordDownFlow(flow: Long) {
        downFlow.getAndAdd(flow)
    }

    fun recordUpFlow(flow: Long) {
        upFlow.getAndAdd(flow)
    }

    /**
     * Flow is only worth recording while a listener will consume it.
     */
    fun shouldRecordFlow() = listener != null
}
