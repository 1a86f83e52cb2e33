/*
 * Turns a fence's alert on or off when WorkManager runs it, and keeps the schedule going by
 * chaining itself. A set run (operation 1) adds the alert and enqueues a delayed end run for the
 * same fence. An end run (operation 2) removes the alert and asks FenceSetWorkManager to schedule
 * the next window. All runs read the fence from the database by its source id. The input keys and
 * tag prefixes must match those in FenceSetWorkManager, which builds most of these requests and
 * cancels them by tag.
 */
package com.coloros.melrelio.map.guarded.work

import android.content.Context
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.map.guarded.data.LocationFenceDatabase
import com.coloros.melrelio.map.guarded.utils.MapFenceTimeUtil
import com.coloros.melrelio.map.guarded.utils.MapFenceUtil
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FenceSetWork(appContext: Context, worksParams: WorkerParameters) : Worker(appContext, worksParams) {
    /**
     * These key strings must equal the copies in FenceSetWorkManager, since each side reads Data
     * built by the other.
     */
    companion object {
        private const val TAG = "FenceMap_FenceSetWork"
        private const val KEY_FENCE_ID = "fence_id"
        private const val KEY_FENCE_OPERATION = "type"
        private const val KEY_OBESERVER_ID = "observer_id"
        private const val KEY_QUERY_GUARD_STATUS = "query_guard_status"
    }

    override fun doWork(): Result {
        // -1 marks a missing id; such input ends in Result.failure(), as does an operation other
        // than 1 or 2.
        val id = inputData.getInt(KEY_FENCE_ID, -1)
        // operation: 1 sets the fence, 2 ends it
        val operation = inputData.getInt(KEY_FENCE_OPERATION, 0)
        val observer = inputData.getString(KEY_OBESERVER_ID)

        if (id != -1) {
            if (operation == 1) {
                AppLog.d(TAG, "SET_FENCE currentTime : ${MapFenceTimeUtil.getCurrentFormattedTime()}")
                val repeatedAlertFenceInfo = LocationFenceDatabase.getInstance().fenceDao.getFenceBySourceId(id)
                if (repeatedAlertFenceInfo != null) {
                    // Defaults to true when the request did not set the flag, as with start runs
                    // from insertFenceSetWorkByTime and changeExitedFenceWork.
                    val queryGuardStatus = inputData.getBoolean(KEY_QUERY_GUARD_STATUS, true)
                    AppLog.i(TAG, "SET_FENCE fence startTime  : ${repeatedAlertFenceInfo.startTime} repeatDayOfWeek  : ${repeatedAlertFenceInfo.repeatDayOfWeek} $queryGuardStatus")
                    MapFenceUtil.addFenceAlert(id, queryGuardStatus)
                    val dayList = MapFenceTimeUtil.dayListFromBitmask(repeatedAlertFenceInfo.repeatDayOfWeek)
                    // Adding one day and taking the remainder folds a duration into a day:
                    // -3,600,000 becomes 82,800,000 (end in 23 hours), while 7,200,000 stays
                    // 7,200,000.
                    var endDuration = MapFenceTimeUtil.getDurationMillis(repeatedAlertFenceInfo.endTime, dayList, System.currentTimeMillis()) + 86400000L
                    endDuration %= 86400000L
                    val shouldQueryInZeroHour = MapFenceTimeUtil.shouldQueryInZeroHour(repeatedAlertFenceInfo.startTime, repeatedAlertFenceInfo.endTime, dayList, 2)
                    AppLog.i(TAG, "SET_FENCE fence endtime : ${repeatedAlertFenceInfo.endTime}  endDuration  : $endDuration")
                    // The "2" prefix equals FLAG_END in FenceSetWorkManager, whose
                    // cancelAllWorkByTag calls find this pending end run by that tag.
                    val endFenceId = "2" + repeatedAlertFenceInfo.sourceFenceId

                    val endFenceRequest = OneTimeWorkRequestBuilder<FenceSetWork>()
                        .setInitialDelay(endDuration, TimeUnit.MILLISECONDS)
                        .setInputData(
                            workDataOf(
                                KEY_FENCE_ID to repeatedAlertFenceInfo.sourceFenceId,
                                KEY_FENCE_OPERATION to 2,
                                KEY_OBESERVER_ID to observer,
                                KEY_QUERY_GUARD_STATUS to shouldQueryInZeroHour
                            )
                        )
                        .addTag(endFenceId).build()
                    WorkManager.getInstance(BaseApplication.appContext).enqueue(endFenceRequest)
                }
                // Success is returned even when no row exists for the id; in that case nothing is
                // set and no end run is scheduled.
                return Result.success()
            } else if (operation == 2) {
                AppLog.d(TAG, "CANCEL_FENCE currentTime : ${MapFenceTimeUtil.getCurrentFormattedTime()}")
                // The alert is removed first. If the row still exists, the next window is then
                // scheduled with type 2. If updateFences has already deleted the row, nothing more
                // is scheduled.
                MapFenceUtil.removeFenceAlert(id)
                val repeatedAlertFenceInfo = LocationFenceDatabase.getInstance().fenceDao.getFenceBySourceId(id)
                AppLog.i(TAG, "CANCEL_FENCE fence startTime  : ${repeatedAlertFenceInfo?.startTime} repeatDayOfWeek  : ${repeatedAlertFenceInfo?.repeatDayOfWeek}")
                if (repeatedAlertFenceInfo != null) {
                    FenceSetWorkManager.scheduleFence(repeatedAlertFenceInfo, 2)
                }
                val queryGuardStatus = inputData.getBoolean(KEY_QUERY_GUARD_STATUS, true)
                AppLog.d(TAG, "CANCEL_FENCE queryGuardStatus:$queryGuardStatus")
                if (!queryGuardStatus) {
                    return Result.success()
                }
                // doWork returns success without waiting for this coroutine, so the re-check of
                // the observer's first stored fence runs after the worker has finished. With a
                // null observer or no fences it does nothing.
                @Suppress("DEPRECATION")
                GlobalScope.launch(Dispatchers.Default) {
                    val resetList = observer?.let { LocationFenceDatabase.getInstance().fenceDao.getFencesByObserver(it) }
                    if (!resetList.isNullOrEmpty()) {
                        MapFenceUtil.judgeCurrentStatus(resetList[0])
                    }
                }
                return Result.success()
            }
        }
        return Result.failure()
    }
}
