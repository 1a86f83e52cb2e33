/*
 * Obtains device identifiers from IdentifierSdkBridge, either once or by polling. getDuid and
 * getGuid initialize the bridge and read once, and getDuid falls back to a generated id.
 * getIdAtFixedRate stops any earlier poll and starts a single-thread scheduler. Its IdFetchTask
 * retries every 200 ms until an id arrives or the retry limit passes, and reports through the
 * listener. retryCount and scheduler are shared object state, and each task stops only the
 * scheduler it was created with.
 */
package com.coloros.sharescreen.common.utils

import android.content.Context
import com.coloros.sharescreen.common.base.BaseApplication
import identifier.IdentifierSdkBridge
import java.lang.ref.WeakReference
import java.security.SecureRandom
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Description: OpenId 的工具类
 */
object OpenIdUtil {
    private const val TAG = "OpenIDUtil"

    /**
     * Description: 循环取值上限
     */
    private const val WRITE_Max_COUNT = 5

    /**
     * Description: 当前循环取值的次数
     */
    private var retryCount = 0

    /**
     * Description: 循环取值任务执行器
     */
    private var scheduler: ScheduledExecutorService? = null

    /**
     * Description: id listener
     */
    interface OpenIdListener {
        fun onSuccess(id: String?)
        fun onError(message: String?)
    }

    /**
     * Description:Task
     * @property listenerRef WeakReference<OpenIdListener>
     */
    class IdFetchTask(listener: OpenIdListener) : Runnable {
        /**
         * Held weakly so the poll does not keep the listener alive; once it is collected, the next
         * run stops the scheduler without any callback.
         */
        private val listenerRef: WeakReference<OpenIdListener> = WeakReference(listener)
        /**
         * Captured at construction, which beginExecutor does right after assigning the new pool.
         * Each task therefore knows its own scheduler even after a newer fetch replaces the field.
         */
        private val ownScheduler: ScheduledExecutorService? = scheduler
        override fun run() {
            // Exceptions are caught and logged so one failing run does not cancel the periodic
            // schedule.
            try {
                val listener = listenerRef.get()
                if (listener != null) {
                    // With a limit of 5 and runs at 0, 200, 400, 600 and 800 ms, the sixth run at
                    // about 1000 ms reports 'Time out' if no id was found; an empty id just waits
                    // for the next run.
                    retryCount++
                    //循环的次数超过了，说明这组SDK通过上述方式取不到数据
                    if (retryCount > WRITE_Max_COUNT) {
                        stopOwnFetch(ownScheduler)
                        LogUtils.logError(TAG, "ScheduledExecutor get id time out")
                        listener.onError("Time out")
                    } else {
                        //循环的次数没有超过，要先判断一下这套SDK是否已经初始化成功了
                        if (IdentifierSdkBridge.isSupported()) {
                            val id = IdentifierSdkBridge.getDuid(BaseApplication.appContext)
                            //数据成功；
                            if (id.isNotEmpty()) {
                                //终结ExecutorService
                                synchronized(OpenIdUtil) { if (ownScheduler === scheduler) retryCount = WRITE_Max_COUNT + 1 }
                                // The synchronized line above pushes the count past the limit only
                                // while this task's scheduler is still current, so a task from an
                                // older fetch never alters a newer fetch's count.
                                stopOwnFetch(ownScheduler)
                                listener.onSuccess(id)
                                LogUtils.logDebug(TAG, "ScheduledExecutor get id success")
                            }
                        } else {
                            LogUtils.logWarn(
                                TAG, "ScheduledExecutor, not init complete"
                            )
                        }
                    }
                } else {
                    stopOwnFetch(ownScheduler)
                }
            } catch (ex: Exception) {
                LogUtils.logError(TAG, "ScheduledExecutor error ${ex.message}")
            }
        }
    }

    /**
     * Description:按照指定间隔取值
     */
    private fun beginExecutor(listener: OpenIdListener) {
        scheduler = Executors.newScheduledThreadPool(1)
        scheduler?.scheduleAtFixedRate(
            IdFetchTask(listener),
            0, 200, TimeUnit.MILLISECONDS
        )
    }

    /**
     * Description:结束任务
     */
    private fun stopFetch() {
        // Also called before starting a new fetch. Clearing the field lets the next
        // getIdAtFixedRate create a fresh scheduler.
        scheduler?.apply {
            shutdownNow()
            scheduler = null
        }
    }

    /**
     * Locks the same object as getIdAtFixedRate and the block in IdFetchTask. It clears the field
     * only if the field still points to owner, so a stale task never drops a newer scheduler.
     */
    @Synchronized
    private fun stopOwnFetch(owner: ScheduledExecutorService?) {
        owner?.shutdownNow()
        if (scheduler === owner) scheduler = null
    }

    /**
     * Description:openid是否支持
     * @param context Context
     */
    private fun isOpenIdSupported(context: Context): Boolean {
        initOpenIdSdk(context)
        LogUtils.logDebug(TAG, "isSupported: ${IdentifierSdkBridge.isSupported()}")
        return IdentifierSdkBridge.isSupported()
    }

    /**
     * Description:获取duid
     * @param context Context
     */
    fun getDuid(context: Context): String {
        // An unsupported SDK, or any exception from the bridge, gives an empty string, which then
        // falls back to a generated id.
        var duid = try {
            if (isOpenIdSupported(context)) {
                IdentifierSdkBridge.getDuid(context)
            } else ""
        } catch (e: Exception) {
            ""
        }
        // use user-id under failure case.
        if (duid.isNullOrBlank()) {
            LogUtils.logWarn(TAG, "getDUID() blank, use reserved one.")
            // generateReservedId can itself return an empty string, so the result may still be
            // blank.
            duid = generateReservedId()
        }
        return duid
    }

    /**
     * Description:获取GUID
     * @param context Context
     */
    fun getGuid(context: Context): String {
        return try {
            if (isOpenIdSupported(context)) {
                IdentifierSdkBridge.getGuid(context)
            } else ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Description:生成保留ID
     */
    fun generateReservedId(): String {
        return try {
            // Concatenates the user id, the current time in milliseconds and a random number from
            // 0 to 9999.
            IdPrefixProvider.getOrCreateUserId() + System.currentTimeMillis() + SecureRandom().nextInt(10000)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Description:按照时间间隔循环取id
     */
    @Synchronized
    fun getIdAtFixedRate(listener: OpenIdListener) {
        // Resets the count, stops any earlier poll, then starts a new one, all under the object
        // lock that stopOwnFetch also uses.
        retryCount = 0
        stopFetch()
        beginExecutor(listener)
    }

    /**
     * Description:初始化OpenId SDK
     * @param context Context
     */
    fun initOpenIdSdk(context: Context) {
        IdentifierSdkBridge.init(context)
    }
}
