/*
 * Loads CDP data from the local database and picks the one space entry to show. updateLocal reads
 * anti-fatigue strategies (only while CdpDataProcessor holds none) and all space data in parallel.
 * It waits for both, then calls settingsCdpData, which scans spaceDataList and stores the first
 * usable entry, or null, in CdpDataProcessor.cachedSpaceData. Database errors are logged, not
 * thrown.
 */
package com.oplus.questionnaire.core

import com.oplus.questionnaire.data.AppDatabase
import com.oplus.questionnaire.data.entity.SpaceDataEntity
import com.oplus.questionnaire.utils.FatigueStrategyCheck
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import log.AppLogger

internal suspend fun CoroutineScope.updateLocal() {

    // 抗疲劳策略已有缓存时不再查询数据库，展位数据每次都从数据库读取，两者同时进行
    val localAntiFatigue = async {
        // An empty but non-null list also counts as cached, so the query is skipped for it too.
        if (CdpDataProcessor.antiFatigueList == null) {
            runCatching {
                AppDatabase.db.antiFatigueStrategyDao().getAllAntiFatigueStrategy()
            }.onSuccess { allAntiFatigueStrategy ->
                CdpDataProcessor.antiFatigueList = allAntiFatigueStrategy
                AppLogger.debug("CdpViewModel", "updateAntiFatigue local onSuccess:$allAntiFatigueStrategy")
            }.onFailure {
                AppLogger.error("CdpViewModel", "updateAntiFatigue local exception:${it.message}")
            }
        } else {
            AppLogger.debug("CdpViewModel", "updateAntiFatigue local onSuccess:has cache")
        }
    }

    val localSpaceData = async {
        // On failure spaceDataList keeps its previous value, so the selection below works on that
        // older list or on null.
        runCatching {
            AppDatabase.db.spaceDataDao().getAllSpaceData()
        }.onSuccess { allSpaceData ->
            CdpDataProcessor.spaceDataList = allSpaceData
            AppLogger.debug("CdpViewModel", "updateSpaceData local onSuccess:$allSpaceData")
        }.onFailure {
            AppLogger.error("CdpViewModel", "updateSpaceData local exception:${it.message}")
        }
    }

    // Both loads must finish before settingsCdpData reads the shared lists.
    localAntiFatigue.await()
    localSpaceData.await()

    settingsCdpData()
}

/**
 * Picks the first entry with a non-empty spaceType for which both FatigueStrategyCheck calls
 * return false. For example, with A (spaceType ""), B (checkIfSatisfyFatigueStrategy true), C and
 * D (both false), C is chosen and D is never checked. No match, an empty list or an exception
 * leaves null.
 */
private fun settingsCdpData() {
    var validData: SpaceDataEntity? = null
    runCatching {
        val spaceDataList = CdpDataProcessor.spaceDataList
        AppLogger.debug(
            "FatigueStrategyCheck",
            "送审的所有数据总共有${spaceDataList?.size ?: 0}条，分别是：$spaceDataList"
        )
        if (spaceDataList.isNullOrEmpty().not()) {
            spaceDataList?.let {
                it.forEachIndexed { index, spaceData ->
                    AppLogger.debug("FatigueStrategyCheck", "当前要检验第${index}条数据：$spaceData")
                    // 每条数据的spaceType不能为空
                    if (spaceData.spaceType.isEmpty()) {
                        AppLogger.debug("FatigueStrategyCheck", "第${index}条数据spaceType为空，不可用")
                    } else {
                        if (!FatigueStrategyCheck.checkIfSatisfyFatigueStrategy(spaceData) &&
                            !FatigueStrategyCheck.checkIfLimitInIgnoreStrategy(
                                spaceData
                            )
                        ) {
                            AppLogger.debug(
                                "FatigueStrategyCheck",
                                "找到了，第${index}条数据符合要求:$spaceData"
                            )
                            // return@let below leaves the let block, ending the scan early.
                            validData = spaceData
                            // 取第一条符合要求的数据
                            return@let
                        }
                    }
                }
            }
        }
        AppLogger.debug("FatigueStrategyCheck", "最终选出的展示数据：$validData")
        // Cleared only when the scan finishes without throwing; the failure path leaves
        // entityCache untouched.
        FatigueStrategyCheck.entityCache.clear()
    }.onFailure {
        validData = null
        AppLogger.error("FatigueStrategyCheck", "findValidData exception:${it.message}")
    }
    // Written on every call, so any previous selection is replaced, even by null.
    CdpDataProcessor.cachedSpaceData = validData
}
