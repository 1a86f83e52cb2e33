/*
 * Decides whether a space data item must be held back by anti-fatigue rules or by the user's
 * ignore list, and a true result means the item is blocked. The fatigue path first compares the
 * exposure count stored for the serviceId with the item's maximum. Only if that check passes does
 * it test the per-contentTypeId invisible windows, which are built from shared-preference
 * timestamps and a strategy row read from the database. Strategy rows are cached in entityCache by
 * contentTypeId. The ignore-list check is separate and queries the database on every call.
 */
package com.oplus.questionnaire.utils

import android.content.Context
import com.oplus.questionnaire.CdpApi
import com.oplus.questionnaire.data.AppDatabase
import com.oplus.questionnaire.data.entity.AntiFatigueEntity
import com.oplus.questionnaire.data.entity.SpaceDataEntity
import java.util.concurrent.ConcurrentHashMap
import log.AppLogger

object FatigueStrategyCheck {

    private const val TAG = "FatigueStrategyCheck"

    /**
     * Shared across threads. A contentTypeId with no strategy row is never stored here, so the
     * database is queried again for it on the next call.
     */
    internal val entityCache = ConcurrentHashMap<Int, AntiFatigueEntity>()

    fun checkIfSatisfyFatigueStrategy(entity: SpaceDataEntity): Boolean {
        val context = CdpApi.cdpApplicationContext
        // Short-circuits: when the cap is reached, the invisible-period check and its database
        // read are skipped.
        val ifReachMaxExposureSumTime = checkIfReachMaxExposureSumTime(context, entity)
        val result = if (ifReachMaxExposureSumTime) {
            true
        } else {
            checkIfInInvisiblePeriod(context, entity)
        }
        AppLogger.info(TAG, "checkIfSatisfyFatigueStrategy result = $result")
        return result
    }

    /**
     * 曝光总次数判断
     */
    private fun checkIfReachMaxExposureSumTime(context: Context, entity: SpaceDataEntity): Boolean {
        val contentTypeId = entity.serviceId
        val exposureSumTime = StaticUtil.getExposureSumTime(context, contentTypeId)
        // Reaching the cap counts as over it, so with a maximum of 3, a count of 3 already blocks
        // the item.
        return if (exposureSumTime >= entity.antifatigueExposureMax) {
            AppLogger.debug(
                TAG,
                "checkIfReachMaxExposureSumTime " +
                        "已经曝光次数$exposureSumTime,最大曝光限制${entity.antifatigueExposureMax} " +
                        ",已达到最大曝光时间,不可用"
            )
            true
        } else {
            AppLogger.debug(
                TAG,
                "checkIfReachMaxExposureSumTime " +
                        "已经曝光次数$exposureSumTime,最大曝光限制${entity.antifatigueExposureMax}" +
                        ",没超过曝光要求,通过"
            )
            false
        }
    }

    /**
     * 不可见时长判断
     */
    private fun checkIfInInvisiblePeriod(context: Context, entity: SpaceDataEntity): Boolean {
        var result: Boolean
        val contentTypeId = entity.contentTypeId

        val antiFatigueStrategy = entityCache.getOrPut(contentTypeId) {
            AppDatabase.db.antiFatigueStrategyDao()
                .getAntiFatigueStrategyByContentType(contentTypeId) ?: run {
                AppLogger.debug(TAG, "checkIfInInvisiblePeriod 该条数据没有配置抗疲劳策略，通过")
                // Non-local return out of checkIfInInvisiblePeriod, so nothing is cached and the
                // item is treated as visible.
                return false
            }
        }
        val currentTimeStamp = System.currentTimeMillis()
        /*
         * 连续关闭后的不可见截止时间（86400000L为一天的毫秒数），按contentTypeId分别存储
         */
        val continuousCloseInvisibleTimeKey = "${entity.contentTypeId}_continuousCloseInvisibleTime"
        val sumCloseInvisibleTimeKey = "${entity.contentTypeId}_sumCloseInvisibleTime"

        // A missing key reads as 0, so the window ends invisiblePeriod days after the epoch and
        // has long passed. With a stored close time T and an invisiblePeriod of 2, the item stays
        // blocked until T + 172800000 ms.
        val continuousCloseInvisibleTime =
            PreferencesUtil.getLong(
                context,
                "questionnaire_preferences",
                continuousCloseInvisibleTimeKey,
                0
            ) + antiFatigueStrategy.invisiblePeriod * 86400000L
        /*
         * 累计关闭后的不可见截止时间，按contentTypeId分别存储
         */
        val sumCloseInvisibleTime =
            PreferencesUtil.getLong(
                context,
                "questionnaire_preferences",
                sumCloseInvisibleTimeKey,
                0
            ) + antiFatigueStrategy.invisiblePeriod * 86400000L
        // An item is blocked if either window is still open. Both windows use the same
        // invisiblePeriod.
        result =
            if (continuousCloseInvisibleTime > currentTimeStamp || sumCloseInvisibleTime > currentTimeStamp) {
                AppLogger.debug(TAG, "checkIfInInvisiblePeriod 该${entity.contentTypeId} 类型数据，在不可见时间内，不可用")
                true
            } else {
                AppLogger.debug(TAG, "checkIfInInvisiblePeriod 该${entity.contentTypeId} 类型数据，可见，通过")
                false
            }
        return result
    }

    /**
     * 本地忽略黑名单判断
     */
    fun checkIfLimitInIgnoreStrategy(entity: SpaceDataEntity): Boolean {
        val serviceId = entity.serviceId
        // Loads every ignored id and scans the list, so the cost of each call grows with the list
        // size.
        val allIgnoredServiceId = AppDatabase.db.ignoredServiceDao().getAllIgnoredServiceId()
        val limitInIgnoreStrategy = allIgnoredServiceId.contains(serviceId)
        val result =
            if (limitInIgnoreStrategy) {
                AppLogger.debug(TAG, "checkIfLimitInIgnoreStrategy:在用户忽略黑名单，不可用")
                true
            } else {
                AppLogger.debug(TAG, "checkIfLimitInIgnoreStrategy:不在用户忽略黑名单，通过")
                false
            }
        return result
    }
}
