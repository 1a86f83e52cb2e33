/*
 * Keeps per-content-type user operation history for anti-fatigue rules, using the app database for
 * operation rows and the questionnaire_preferences store for counters and timestamps.
 * insertUserOperation writes a row and remembers the last operation type and content type. For
 * type 0 with a stored strategy, it checks the total count over the last 30 days and then the
 * latest consecutive rows against the strategy limits. When a limit is hit, it stores the
 * operation time under a per-content-type key. Exposure counts are separate counters incremented
 * per content type.
 */
package com.oplus.questionnaire.utils

import android.content.Context
import com.oplus.questionnaire.data.AppDatabase
import com.oplus.questionnaire.data.entity.UserOperationEntity
import log.AppLogger

object StaticUtil {

private const val TAG = "StaticUtil"
/**
 * 30 days in milliseconds: 1000 × 60 × 60 × 24 × 30 = 2,592,000,000. Both queries look back this
 * far from the current clock.
 */
private const val MONTH_MILLS_3 = 1000L * 60 * 60 * 24 * 30

/**
 * A null id writes nothing. Otherwise the stored count goes up by one, e.g. a first call reads the
 * default 0 and stores 1.
 */
fun addExposureSumTime(context: Context, contentTypeId: Int?) {
    contentTypeId ?: run {
        return
    }
    val exposureSumTime = getExposureSumTime(context, contentTypeId)
    PreferencesUtil.putValue(
        context, "questionnaire_preferences", "${contentTypeId}_exposureSumTime", exposureSumTime + 1
    )
    AppLogger.debug(
        TAG,
        "serviceId = $contentTypeId exposureSumTime set to ${exposureSumTime + 1}"
    )
}

fun getExposureSumTime(context: Context, contentTypeId: Int): Int {
    return PreferencesUtil.getInt(
        context,
        "questionnaire_preferences",
        "${contentTypeId}_exposureSumTime",
        0
    )
}

private fun setLastOperationContentTypeId(context: Context, contentTypeId: Int) {
    PreferencesUtil.putValue(
        context, "questionnaire_preferences", "last_operation_content_type_id", contentTypeId
    )
}

private fun setLastUserOperation(context: Context, operationType: Int) {
    PreferencesUtil.putValue(
        context, "questionnaire_preferences", "last_user_operation", operationType
    )
}

/**
 * Returns -1 until insertUserOperation has stored a value. getLastUserOperation behaves the same
 * way.
 */
fun getLastOperationContentTypeId(context: Context): Int {
    return PreferencesUtil.getInt(
        context,
        "questionnaire_preferences",
        "last_operation_content_type_id",
        -1
    )
}

fun getLastUserOperation(context: Context): Int {
    return PreferencesUtil.getInt(
        context, "questionnaire_preferences", "last_user_operation", -1
    )
}

fun insertUserOperation(
    context: Context,
    serviceId: Int,
    contentTypeId: Int,
    modelType: Int,
    preOperationOpType: Int,
    preOperationContentTypeId: Int,
    operationTimeDate: Long
) {
    // The row is written before the checks below, so the 30-day queries can count this operation
    // too.
    AppDatabase.db.userOperationDao().insertUserOperation(
        UserOperationEntity(
            null,
            serviceId,
            contentTypeId,
            modelType,
            operationTimeDate,
            operationTimeDate.formatTime()
        )
    )
    // 记录之前操作
    setLastUserOperation(context, modelType)
    // Both values are stored before the type-0 checks, so they are kept even when those checks
    // return early.
    setLastOperationContentTypeId(context, contentTypeId)
    // 如果用户关闭了当前栏目
    if (modelType == 0) {
        // Without a strategy row for this content type, no limit is checked and only the final log
        // runs.
        val antiFatigueStrategyEntity =
            AppDatabase.db.antiFatigueStrategyDao().getAntiFatigueStrategyByContentType(
                contentTypeId
            )
        if (null != antiFatigueStrategyEntity) {
            //关闭次数达到最大累计关闭次数，进入不可见限制
            if (isReachMaxCloseSumTime(
                    serviceId = contentTypeId, maxCloseSumTime = antiFatigueStrategyEntity.closeSumTimeLimit
                )
            ) {
                AppLogger.debug(
                    TAG,
                    "insertUerOperation -> $contentTypeId" + "已达到最大累计关闭次数:${antiFatigueStrategyEntity.closeSumTimeLimit}"
                )
                // Stores the time of the close that reached the total limit. For example, with a
                // limit of 3 and two earlier type-0 rows in the last 30 days, the new row makes
                // three.
                PreferencesUtil.putValue(
                    context,
                    "questionnaire_preferences",
                    "${contentTypeId}_sumCloseInvisibleTime",
                    operationTimeDate
                )
            }
            // 值是忽略
            if (preOperationOpType != 0) {
                // A previous type other than 0 ends the method here. This comes after the
                // total-limit step but skips the continuous check and the closing log.
                AppLogger.debug(
                    TAG,
                    "insertUerOperation -> previousOperationType is not IGNORE"
                )
                return
            }
            // 关闭的是同一个模块
            if (preOperationContentTypeId != contentTypeId) {
                // A different previously stored content type also ends the method early.
                AppLogger.debug(
                    TAG,
                    "insertUerOperation -> preOperationContentTypeId is different "
                )
                return
            }
            // Only reached when the current and the previous operation are both type 0 on the same
            // content type.
            val isMaxContinuousCloseTime = isMaxContinuousCloseReached(
                contentTypeId = contentTypeId,
                maxContinuousCloseTime = antiFatigueStrategyEntity.closeContinueTimeLimit
            )
            if (isMaxContinuousCloseTime) {
                AppLogger.debug(
                    TAG,
                    "insertUerOperation -> $contentTypeId" + "最大连续关闭次数:${antiFatigueStrategyEntity.closeContinueTimeLimit}"
                )
                PreferencesUtil.putValue(
                    context,
                    "questionnaire_preferences",
                    "${contentTypeId}_continuousCloseInvisibleTime",
                    operationTimeDate
                )
            }
        }
    }
    AppLogger.debug(
        TAG,
        "insertUerOperation serviceId=$serviceId, contentTypeId=$contentTypeId, operationType=$modelType"
    )
}

/**
 * Counts type-0 rows for the given id in the last 30 days; insertUserOperation passes the content
 * type id here. A null result counts as 0, so a limit of 0 or less is always reached.
 */
fun isReachMaxCloseSumTime(serviceId: Int, maxCloseSumTime: Int): Boolean {
    val specificOperationInSpecificTimeAgo =
        AppDatabase.db.userOperationDao().querySpecificOperationInSpecificTimeAgo(
            serviceId,
            0,
            System.currentTimeMillis() - MONTH_MILLS_3
        )
    val isReachMaxCloseSumTime =
        (specificOperationInSpecificTimeAgo?.size ?: 0) >= maxCloseSumTime
    AppLogger.debug(TAG, "isReachMaxCloseSumTime = $isReachMaxCloseSumTime")
    return isReachMaxCloseSumTime
}

/**
 * Checks the last maxContinuousCloseTime entries in DAO order. A limit of 0 or less gives true,
 * but a null list or fewer entries than the limit gives false.
 */
fun isMaxContinuousCloseReached(contentTypeId: Int, maxContinuousCloseTime: Int): Boolean {
    // Fetches rows of every operation type for this content type from the last 30 days.
    val allOperations =
        AppDatabase.db.userOperationDao().queryAllOperationInSpecificTimeAgo(contentTypeId,
            System.currentTimeMillis() - MONTH_MILLS_3)
    // An empty list is not caught here. With a positive limit, it fails at the negative-index
    // check below.
    if (allOperations == null) {
        AppLogger.debug(TAG, "isReachMaxCloseSumTime = false,allOperations is null or empty")
        return false
    }
    // For example, size 5 and limit 3 give indexes 2, 3 and 4, so the last three rows in DAO order
    // must all be type 0.
    for (index in allOperations.size - maxContinuousCloseTime until allOperations.size) {
        // With fewer entries than the limit, e.g. size 2 and limit 3, index -1 means the limit
        // cannot be reached yet.
        if (index < 0) {
            return false
        }
        val userOperationEntity = allOperations[index]
        if (userOperationEntity.operationType != 0) {
            AppLogger.debug(
                TAG,
                "isReachMaxCloseSumTime = false,find 第${index}次操作$userOperationEntity is not ignore"
            )
            return false
        }
    }
    AppLogger.debug(TAG, "isReachMaxCloseSumTime = true, all is ignore")
    return true
}
}
