/*
 * Tracks the time at which a usage permission was granted, per family, client user and observer.
 * saveUsage wraps its arguments in a FollowPermission and asks FollowPermissionManager whether the
 * change enables or disables the permission. Enabling stamps the current time into both local
 * stores and the network repository; disabling blanks both stores and deletes the network record.
 * checkEnabled replays every stored permission of a family through saveUsage. queryUsageTime reads
 * the stamp back, trying the local stores first, and reduces it to its day start through
 * DisableTimeUtils.
 */
package com.coloros.timemanagement.util

import android.content.Context
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.FollowPermissionManager
import com.coloros.timemanagement.repo.UsagePermissionCheck
import com.coloros.timemanagement.util.UploadTimeCheckUtils.buildTimeKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.data.FollowPermission

/**
 * 使用情况权限状态检查 Usage permission status check
 *
 * Coordinates permission change handling (record / clear agreement time) and
 * usage-permission timestamp management via storage and network.
 */
class UsagePermissionStatusCheck(
    private val usagePermissionCheckRepo: UsagePermissionCheck
) :
    UsageRepository2 {
    override suspend fun checkEnabled(context: Context, familyId: Long): Boolean {
        // Each permission's followContent has its bit of value 2 toggled before handling, so 3
        // becomes 1 and 1 becomes 3. The method returns true in every case, including when the
        // family has no permissions.
        FollowPermissionManager.queryPermissionsByFamilyId(familyId).forEach { followPermission ->
            // 处理权限：followContent 与 2 异或后按权限变更处理
            saveUsage(
                context = context,
                familyId = followPermission.familyId,
                clientUserId = followPermission.vaid,
                observerId = followPermission.observerUserId,
                followContent = followPermission.followContent xor 2
            )
            AppLog.i(TAG, "permission deal.")
        }
        return true
    }

    override suspend fun queryUsageTime(
        context: Context,
        familyId: Long,
        clientUserId: String,
        observerId: String
    ): Long {
        // Lookup order is the MelreLio store, then DigitalWellBeing, then the network. Only an
        // empty string falls through to the next source.
        val currentTime = run {
            val timeKey = TIME_KEY_PREFIX.buildTimeKey(
                familyId = familyId,
                clientUserId = clientUserId,
                observerId = observerId
            )
            // 先从familyGuard中获取，为空再从DigitalWellBeing中获取
            UploadTimeCheckUtils.getSettingValueFromMelreLio(timeKey).also {
                AppLog.i(TAG, "getUsagePermissionCheckTimeStamps from melreLio: $it")
            }.takeUnless {
                it.isEmpty()
            } ?: UploadTimeCheckUtils.getSettingValueFromDigitalWellBeing(context, timeKey).also {
                AppLog.i(TAG, "getUsagePermissionCheckTimeStamps from DigitalWellBeing: $it")
            }
        }.takeUnless {
            it.isEmpty()
        }?.let {
            // A stored value that is not a number becomes 0L. That is non-null, so it reaches
            // getDayStartMillis(0) instead of falling back to the network.
            try {
                it.toLong()
            } catch (e: NumberFormatException) {
                0L
            }
        }?.run {
            DisableTimeUtils.getDayStartMillis(this)
        } ?: run {
            // This path is reached only when both stores yield an empty string. The network result
            // is a string, which parseMillis turns into milliseconds before the day-start
            // reduction.
            val currentTime = usagePermissionCheckRepo.findPermissionCheckTime(observerId, familyId).also {
                AppLog.i(TAG, "getUsagePermissionCheckTimeStamps from network: $it")
            }
            DisableTimeUtils.getDayStartMillis(DisableTimeUtils.parseMillis(currentTime))
        }
        AppLog.i(TAG, "getUsagePermissionCheckTimeStamps $currentTime")
        return currentTime
    }

    override suspend fun saveUsage(
        context: Context,
        familyId: Long,
        clientUserId: String,
        observerId: String,
        followContent: Int
    ): Boolean {
        // followContent is passed through unchanged here; checkEnabled is the caller shown that
        // toggles it first.
        val followPermission = FollowPermission(
            familyId = familyId,
            vaid = clientUserId,
            observerUserId = observerId,
            followContent = followContent
        )

        checkUsagePermissionStatus(context, followPermission)
        return true
    }

    private suspend fun checkUsagePermissionStatus(context: Context, followPermission: FollowPermission) {
        // Runs on IO because the MelreLio write inside blocks with runBlocking.
        withContext(Dispatchers.IO) {
            // The enable and disable checks run independently. If both return true, the record
            // happens first and the clear then erases it, leaving empty stores and no network
            // entry.
            val needRecord = FollowPermissionManager.checkGetUsagePermissionChangeEnabled(
                followPermission.observerUserId,
                followPermission.followContent
            )
            AppLog.i(TAG, "checkUsagePermissionStatus() needRecordStartTime = $needRecord")
            if (needRecord) {
                // The key's client part is the value from getUserTokenValue, not
                // followPermission.vaid. So queryUsageTime finds this entry only when it is passed
                // that same value as clientUserId.
                recordAgreeTime(
                    context,
                    followPermission.familyId,
                    SingletonRepository.getInstance().getUserTokenValue(),
                    followPermission.observerUserId
                )
            }

            val needClear = FollowPermissionManager.checkGetUsagePermissionChangeDisabled(
                followPermission.observerUserId,
                followPermission.followContent
            )
            AppLog.i(TAG, "checkUsagePermissionStatus() needClearStartTime = $needClear")
            if (needClear) {
                clearAgreeTime(
                    context,
                    followPermission.familyId,
                    SingletonRepository.getInstance().getUserTokenValue(),
                    followPermission.observerUserId
                )
            }
        }
    }

    private suspend fun recordAgreeTime(context: Context, familyId: Long, clientUserId: String, observerId: String) {
        val timeKey = TIME_KEY_PREFIX.buildTimeKey(
            familyId = familyId,
            clientUserId = clientUserId,
            observerId = observerId
        )
        // The same millisecond value goes to both local stores whatever the device flag, so
        // queryUsageTime finds it in whichever store it checks first.
        val currentTime = System.currentTimeMillis()
        UploadTimeCheckUtils.setSettingValueToDigitalWellBeing(context, timeKey, currentTime.toString())
        UploadTimeCheckUtils.setSettingValueIntoMelreLio(timeKey, currentTime.toString())
        val formatTime = DisableTimeUtils.formatDateTime(currentTime)
        // The network copy is a formatted date-time string rather than milliseconds;
        // queryUsageTime converts it back with parseMillis.
        usagePermissionCheckRepo.addUsagePermissionCheckTime(observerId, familyId, formatTime)
        AppLog.i(TAG, "checkUsagePermissionStatus permission OK check first")
    }

    private suspend fun clearAgreeTime(context: Context, familyId: Long, clientUserId: String, observerId: String) {
        val timeKey = TIME_KEY_PREFIX.buildTimeKey(
            familyId = familyId,
            clientUserId = clientUserId,
            observerId = observerId
        )
        // Empty strings, not removals, mark the time as cleared. queryUsageTime treats an empty
        // value as absent in both stores and falls through to the network, where the record is
        // deleted just below.
        UploadTimeCheckUtils.setSettingValueToDigitalWellBeing(context, timeKey, "")
        UploadTimeCheckUtils.setSettingValueIntoMelreLio(timeKey, "")
        // 删除对应observerId ， timekey的checktime time
        usagePermissionCheckRepo.deletePermissionCheckTime(arrayListOf(observerId), familyId)
        AppLog.i(TAG, "checkUsagePermissionStatus permission disabled check end")
    }


    companion object {
        private const val TAG = "UsagePermissionStatusCheck"
        /**
         * Passed as the receiver to buildTimeKey, which leaves it out of the result.
         */
        private const val TIME_KEY_PREFIX = "time_key_"
    }
}
