/*
 * Retries a failed config update on a one-thread scheduler. Each new failure tag starts a periodic
 * task every retryTime seconds. A run that finds the device online with attempts left spends one
 * attempt, calls checkUpdate(true) and cancels itself. When no attempts are left at a failure, the
 * count is reset and a failure event is recorded from the statistics map. attach must run before
 * any retry or report, because those paths dereference context, device info and the map with !!.
 */
package com.heytap.nearx.tangramconfig.retry

import android.content.Context
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.device.DeviceInfo
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * ================================================
 * 类描述:自定义重试策略
 * ================================================
 */
class CustomRetryPolicy(
    /**
     * 重试次数多少次
     */
    private var retryNum: Int = 1,
    /**
     * 多久进行一次重试 单位秒
     */
    private var retryTime: Long = 30
) : IRetryPolicy {
    private var mScheduleService: ScheduledExecutorService? =
        Executors.newScheduledThreadPool(1)

    /**
     * Connectivity found by the last task run; it picks the step code and message of the failure
     * report.
     */
    private var mNetState: Boolean = false

    private var mStatisticsData: MutableMap<String, String>? = null


    private var mConfigCtrl: TangramConfigCtrl? = null

    private var mContext: Context? = null

    private var mDeviceInfo: DeviceInfo? = null

    /**
     * Attempts left; onRetrySuccess, an offline run and the exhausted branch all reset it to
     * retryNum.
     */
    private var calculationNum: Int = 0

    private var mScheduledFuture: ScheduledFuture<*>? = null

    /**
     * Tag of the last failure handled; a repeated tag is ignored, so two callbacks with the same
     * tag schedule only once.
     */
    private var currTime: String = ""

    private val netDownStateErrorMsg = "网络处于关闭状态....重试失败"

    private val netConnectStateErrorMsg = "网络处于连接状态....重试失败"

    /**
     * Non-positive arguments fall back to defaults, e.g. CustomRetryPolicy(0, -5) behaves like (1,
     * 30).
     */
    init {
        if (retryNum <= 0) {
            retryNum = 1
        }
        if (retryTime <= 0) {
            retryTime = 30
        }
        calculationNum = retryNum
    }

    override fun attach(
        cloudConfigCtrl: TangramConfigCtrl,
        context: Context,
        map: Map<String, String>
    ) {
        this.mContext = context
        this.mConfigCtrl = cloudConfigCtrl
        this.mDeviceInfo = DeviceInfo(context)
        // Copied so later writes of statistics fields never touch the caller's map; net_type is
        // taken once, at attach time.
        this.mStatisticsData = map.toMutableMap()
        val statisticsData = mStatisticsData
        statisticsData!!["net_type"] = DeviceInfo.getNetworkType(context)
        statisticsData["client_version"] =
            "unspecified"
    }


    override fun onNetChanged() {
    }

    override fun onRetrySuccess() {
        calculationNum = retryNum
    }

    /**
     * 重试失败
     */
    override fun onCheckUpdateFailed(tag: String) {
        if (currTime != tag) {
            currTime = tag
            retryCheckUpdate()
        }
    }

    override fun getRetryTime(): Long {
        // Seconds to milliseconds: the default 30 gives 30000.
        return retryTime * 1000
    }

    /**
     * 还有剩余次数时安排重试，否则重置次数并上报失败
     */
    private fun retryCheckUpdate() {

        // With retryNum 2: failure A schedules a run that takes the count to 1, failure B to 0,
        // and failure C finds 0, resets it to 2 and records the event.
        if (calculationNum > 0) {
            // Cancelling first keeps at most one periodic task alive.
            if (null != mScheduledFuture) {
                cancelFuture()
            }
            mScheduledFuture = retry()

        } else {
            calculationNum = retryNum
            recordCustomEvent()
        }
    }


    private fun cancelFuture() {
        if (null != mScheduledFuture) {
            mConfigCtrl?.logger?.d("CustomPolicyTAG", "custom retry policy cancel Task")
            // The reference is cleared only when cancel succeeds; a future that already finished
            // stays referenced.
            if (mScheduledFuture?.cancel(true) == true) {
                mScheduledFuture = null
            }
        }
    }

    /**
     * 上报重试失败事件
     */
    private fun recordCustomEvent() {
        // Step -10 when the last run saw a connected network, -9 otherwise.
        mConfigCtrl?.recordCustomEvent(
            mContext!!,
            "10010",
            "10013",
            statisticsRetryState(
                if (mNetState) -10 else -9,
                "false",
                if (mNetState) netConnectStateErrorMsg else netDownStateErrorMsg
            )
        )
    }

    private fun retry(): ScheduledFuture<*> {
        // An offline run resets the count but leaves the task running, so the next period checks
        // again.
        val runnable = Runnable {
            if (!mScheduleService!!.isShutdown) {
                mNetState = mDeviceInfo!!.isConnectNet
                if (!Thread.currentThread().isInterrupted) {
                    if (mNetState && calculationNum > 0) {
                        retryExecute()
                    } else {
                        calculationNum = retryNum
                    }
                } else {
                    mConfigCtrl?.logger?.d("CustomPolicyTAG", "custom retry policy exception")
                }
            }
        }
        // First run after retryTime seconds, then every retryTime seconds until cancelled.
        return mScheduleService!!.scheduleAtFixedRate(
            runnable,
            retryTime,
            retryTime,
            TimeUnit.SECONDS
        )
    }


    private fun retryExecute() {
        mConfigCtrl?.logger?.d("CustomPolicyTAG", "custom retry policy netState:$mNetState start")
        calculationNum--
        mConfigCtrl?.checkUpdate(true)
        cancelFuture()
    }


    private fun statisticsRetryState(
        step: Int,
        isSuccess: String,
        errorMessage: String
    ): Map<String, String> {
        // Fields are written into the shared map and persist between reports; the caller receives
        // a read-only copy.
        mStatisticsData!!["time_stamp"] = System.currentTimeMillis().toString()
        mStatisticsData!!["step"] = step.toString()
        mStatisticsData!!["is_success"] = isSuccess
        mStatisticsData!!["error_message"] = errorMessage
        return mStatisticsData!!.toMap()
    }


}
