/*
 * Schedules FenceSetWork runs from a fence's start and end times and its repeat-day bitmask. For
 * each fence it chooses one of three paths: set it after a delay, set it now, or wait for the next
 * repeat day. Start runs are tagged "1" plus sourceFenceId, and the end runs that FenceSetWork
 * enqueues are tagged "2" plus sourceFenceId. Changing or removing a fence therefore cancels both
 * tags, then enqueues an immediate end run. updateFences reconciles a network list with the
 * database first and then drives these methods in a fixed order.
 */
package com.coloros.melrelio.map.guarded.work

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.map.guarded.data.LocationFenceDatabase
import com.coloros.melrelio.map.guarded.data.LocationFenceInfo
import com.coloros.melrelio.map.guarded.utils.MapFenceTimeUtil
import com.coloros.melrelio.map.guarded.utils.MapFenceUtil
import java.util.concurrent.TimeUnit

object FenceSetWorkManager {
    private const val TAG = "FenceMap_FenceSetWorkManager"
    private const val FLAG_START = "1"
    private const val FLAG_END = "2"
    private const val KEY_FENCE_ID = "fence_id"
    private const val KEY_FENCE_OPERATION = "type"
    private const val KEY_OBESERVER_ID = "observer_id"
    private const val KEY_QUERY_GUARD_STATUS = "query_guard_status"

    /**
     * type reaches the worker only when the fence is set at once; FenceSetWork passes 2 after an
     * end run, and updateFences uses the default 0.
     */
    fun scheduleFence(fenceInfo: LocationFenceInfo, type: Int = 0) {
        val currentTimeMillis = System.currentTimeMillis()
        var endDuration = MapFenceTimeUtil.getDurationMillis(fenceInfo.endTime, MapFenceTimeUtil.dayListFromBitmask(fenceInfo.repeatDayOfWeek), currentTimeMillis)
        val beginDuration = MapFenceTimeUtil.getDurationMillis(fenceInfo.startTime, MapFenceTimeUtil.dayListFromBitmask(fenceInfo.repeatDayOfWeek), currentTimeMillis)
        AppLog.i(TAG, " beginDuration $beginDuration  endDuration $endDuration")
        // An end at or before the begin moves one day later, so a window crossing midnight stays
        // open. For example, begin -3,600,000 and end -7,200,000 turn end into 79,200,000, so the
        // fence is set right away.
        if (endDuration <= beginDuration) {
            endDuration += 86400000L
        }
        if (beginDuration > 0) {
            insertFenceSetWorkByTime(fenceInfo, beginDuration)
        } else if (endDuration > 0) {
            insertFenceSetWorkRightNow(fenceInfo, type)
        } else if (fenceInfo.repeatDayOfWeek != 0) {
            insertFenceSetWorkByTime(fenceInfo, MapFenceTimeUtil.getNextTriggerTime(fenceInfo.startTime, MapFenceTimeUtil.dayListFromBitmask(fenceInfo.repeatDayOfWeek)))
        }
    }

    /**
     * Enqueued with no delay and no tag. For type 2 the query flag comes from
     * shouldQueryInZeroHour with 1; otherwise it is true, and FenceSetWork hands it to
     * addFenceAlert.
     */
    fun insertFenceSetWorkRightNow(fenceInfo: LocationFenceInfo, type: Int) {
        AppLog.d(TAG, "insertFenceSetWorkRightNow $fenceInfo")
        val queryGuardStatus = if (type == 2) {
            val dayList = MapFenceTimeUtil.dayListFromBitmask(fenceInfo.repeatDayOfWeek)
            MapFenceTimeUtil.shouldQueryInZeroHour(fenceInfo.startTime, fenceInfo.endTime, dayList, 1).also {
                AppLog.i(TAG, "insertFenceSetWorkRightNow endtime : ${fenceInfo.endTime} $it")
            }
        } else {
            true
        }
        val request = OneTimeWorkRequestBuilder<FenceSetWork>()
            .setInputData(
                workDataOf(
                    KEY_FENCE_ID to fenceInfo.sourceFenceId,
                    KEY_OBESERVER_ID to fenceInfo.observerUserId,
                    KEY_FENCE_OPERATION to 1,
                    KEY_QUERY_GUARD_STATUS to queryGuardStatus
                )
            ).build()
        WorkManager.getInstance(BaseApplication.appContext).enqueue(request)
    }

    /**
     * Omits the query flag, so the worker reads its default of true. The "1" tag lets
     * changeExitedFenceWork and cancelFenceAndWorker cancel this pending start.
     */
    fun insertFenceSetWorkByTime(fenceInfo: LocationFenceInfo, duration: Long) {
        AppLog.d(TAG, "insertFenceSetWorkByTime $fenceInfo   duration : $duration")
        val startFenceId = FLAG_START + fenceInfo.sourceFenceId

        val fenceRequest = OneTimeWorkRequestBuilder<FenceSetWork>()
            .setInitialDelay(duration, TimeUnit.MILLISECONDS)
            .setInputData(workDataOf(
                KEY_FENCE_ID to fenceInfo.sourceFenceId,
                KEY_OBESERVER_ID to fenceInfo.observerUserId,
                KEY_FENCE_OPERATION to 1
            ))
            .addTag(startFenceId).build()

        WorkManager.getInstance(BaseApplication.appContext).enqueue(fenceRequest)
    }

    /**
     * Both tags are cancelled first so that an old start or end run cannot fire on the previous
     * times. The immediate operation-2 run then removes the current alert before the new schedule
     * below is built.
     */
    fun changeExitedFenceWork(fenceInfo: LocationFenceInfo) {
        AppLog.d(TAG, "changeExitedFenceWork $fenceInfo")
        val startFenceId = FLAG_START + fenceInfo.sourceFenceId
        val endFenceId = FLAG_END + fenceInfo.sourceFenceId
        //先取消原先的设置围栏
        WorkManager.getInstance(BaseApplication.appContext).cancelAllWorkByTag(startFenceId)
        WorkManager.getInstance(BaseApplication.appContext).cancelAllWorkByTag(endFenceId)
        //取消原来结束围栏的work
        val cancelRequest = OneTimeWorkRequestBuilder<FenceSetWork>()
            .setInputData(workDataOf(
                KEY_FENCE_ID to fenceInfo.sourceFenceId,
                KEY_OBESERVER_ID to fenceInfo.observerUserId,
                KEY_FENCE_OPERATION to 2
            ))
            .build()
        WorkManager.getInstance(BaseApplication.appContext).enqueue(cancelRequest)

        val currentTimeMillis = System.currentTimeMillis()
        var beginDuration = MapFenceTimeUtil.getDurationMillis(fenceInfo.startTime, MapFenceTimeUtil.dayListFromBitmask(fenceInfo.repeatDayOfWeek), currentTimeMillis)
        var endDuration = MapFenceTimeUtil.getDurationMillis(fenceInfo.endTime, MapFenceTimeUtil.dayListFromBitmask(fenceInfo.repeatDayOfWeek), currentTimeMillis)
        // Follows the same decision as scheduleFence, with two differences: equal durations also
        // add a day here, and the immediate set carries no query flag, so it defaults to true.
        if (beginDuration >= endDuration) {
            endDuration += 86400000L
        }
        if (beginDuration > 0) {
            insertFenceSetWorkByTime(fenceInfo, beginDuration)
        } else if (endDuration > 0) {
            val setNowRequest = OneTimeWorkRequestBuilder<FenceSetWork>().setInputData(workDataOf(
                KEY_FENCE_ID to fenceInfo.sourceFenceId,
                KEY_OBESERVER_ID to fenceInfo.observerUserId,
                KEY_FENCE_OPERATION to 1
            )).build()
            WorkManager.getInstance(BaseApplication.appContext).enqueue(setNowRequest)
        } else if (fenceInfo.repeatDayOfWeek != 0) {
            insertFenceSetWorkByTime(fenceInfo, MapFenceTimeUtil.getNextTriggerTime(fenceInfo.startTime, MapFenceTimeUtil.dayListFromBitmask(fenceInfo.repeatDayOfWeek)))
        }
    }

    /**
     * Cancels pending start and end runs and removes the current alert through an immediate
     * operation-2 run, whether or not the fence is inside its window.
     */
    fun cancelFenceAndWorker(fenceInfo: LocationFenceInfo) {
        AppLog.d(TAG, "cancelFenceAndWorker $fenceInfo")
        val startFenceId = FLAG_START + fenceInfo.sourceFenceId
        val endFenceId = FLAG_END + fenceInfo.sourceFenceId

        WorkManager.getInstance(BaseApplication.appContext).cancelAllWorkByTag(startFenceId)
        WorkManager.getInstance(BaseApplication.appContext).cancelAllWorkByTag(endFenceId)

        val request = OneTimeWorkRequestBuilder<FenceSetWork>().setInputData(workDataOf(
            KEY_FENCE_ID to fenceInfo.sourceFenceId,
            KEY_OBESERVER_ID to fenceInfo.observerUserId,
            KEY_FENCE_OPERATION to 2
        )).build()
        WorkManager.getInstance(BaseApplication.appContext).enqueue(request)
    }

    /**
     * Order matters: rows are written and deleted before any work is enqueued, so workers that
     * look rows up by source id see the new state.
     */
    fun updateFences(fenceFromNet: ArrayList<LocationFenceInfo>) {
        val infoListFromDB = LocationFenceDatabase.getInstance().fenceDao.getAllFences()
        // This snapshot is taken before any writes, so later checks against infoMapFromDB tell
        // already stored fences from new ones. With duplicate source ids, associateBy keeps the
        // last.
        val infoMapFromDB = infoListFromDB.associateBy { it.sourceFenceId }
        val mapUtil = MapFenceUtil

        // 设置了围栏在设置围栏期间被修改
        val changedFences = mapUtil.getChangedFences(fenceFromNet, infoListFromDB)

        // 删除围栏
        val removedFences = mapUtil.getRemovedFences(fenceFromNet, infoListFromDB)

        // 需要添加或更新DB
        val fenceDao = LocationFenceDatabase.getInstance().fenceDao
        for (fenceInfo in fenceFromNet) {
            // Net fences that also appear in removedFences are neither written nor scheduled.
            if (removedFences[fenceInfo.sourceFenceId] != null) {
                continue
            }
            if (infoMapFromDB[fenceInfo.sourceFenceId] != null) {
                fenceDao.updateFence(fenceInfo)
            } else {
                fenceDao.insertFence(fenceInfo)
            }
        }

        // 在DB中删除
        for ((_, value) in removedFences) {
            AppLog.d(TAG, "delete $value")
            fenceDao.deleteFence(value)
        }
        // 设置围栏
        for (fenceInfo in fenceFromNet) {
            // Only fences absent before this update are scheduled. Fences already stored are
            // updated in the DB but rescheduled only if they appear in changedFences.
            if (removedFences[fenceInfo.sourceFenceId] == null && infoMapFromDB[fenceInfo.sourceFenceId] == null) {
                AppLog.d(TAG, "insertFenceSetWork $fenceInfo")
                scheduleFence(fenceInfo)
            }
        }
        // 取消围栏
        for ((_, value) in removedFences) {
            AppLog.d(TAG, "cancelFenceAndWorker $value")
            cancelFenceAndWorker(value)
        }
        // 修改围栏
        for (fenceInfo in changedFences) {
            AppLog.d(TAG, "changeExitedFenceWork $fenceInfo")
            changeExitedFenceWork(fenceInfo)
        }
    }
}
