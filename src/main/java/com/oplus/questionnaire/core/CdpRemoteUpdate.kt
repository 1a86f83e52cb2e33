/*
 * Refreshes CDP data from the server. updateRemote sends the anti-fatigue and space-data requests
 * through CdpDataProcessor's repository in parallel, using CdpApi's context, app id and secret,
 * and returns once both complete. Only a successful space-data response is written here, into
 * CdpDataProcessor.spaceDataList. Unlike updateLocal, it does not choose cachedSpaceData. Errors,
 * whether returned as Failure or thrown, are only logged.
 */
package com.oplus.questionnaire.core

import com.oplus.questionnaire.CdpApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import log.AppLogger
import result.Result2

internal suspend fun CoroutineScope.updateRemote() {
    AppLogger.debug("CdpViewLog", "updateRemote:获取服务端数据，抗疲劳和展位数据同时请求 start")
    val remoteAntiFatigue = async {
        runCatching {
            CdpDataProcessor.getRepository().fetchAntiFatigueData(
                CdpApi.cdpApplicationContext,
                CdpApi.appId,
                CdpApi.appSecret
            )
        }.onSuccess { result ->
            when (result) {
                is Result2.Success -> {
                    // The anti-fatigue value is only logged here; nothing in this block stores it.
                    AppLogger.debug("CdpViewModel", "updateAntiFatigue remote doSuccess:${result.value}")
                }
                is Result2.Failure -> {
                    AppLogger.error("CdpViewModel", "updateAntiFatigue remote doFailure:${result.throwable?.message}")
                }
            }
        }.onFailure {
            AppLogger.error("CdpViewModel", "updateAntiFatigue remote exception:${it.message}")
        }
    }

    val remoteSpaceData = async {
        runCatching {
            CdpDataProcessor.getRepository().fetchSpaceData(
                CdpApi.cdpApplicationContext,
                CdpApi.appId,
                CdpApi.appSecret
            )
        }.onSuccess { result ->
            when (result) {
                is Result2.Success -> {
                    // Replaces the whole list; a Failure or an exception leaves the previous list
                    // in place.
                    CdpDataProcessor.spaceDataList = result.value
                    AppLogger.debug("CdpViewModel", "updateSpaceData remote doSuccess:${result.value}")
                }
                is Result2.Failure -> {
                    AppLogger.error("CdpViewModel", "updateSpaceData remote  doFailure:${result.throwable?.message}")
                }
            }
        }.onFailure {
            AppLogger.error("CdpViewModel", "updateSpaceData remote exception:${it.message}")
        }
    }

    // Awaiting both keeps the caller from continuing before the shared list is updated.
    remoteAntiFatigue.await()
    remoteSpaceData.await()
    AppLogger.debug("CdpViewLog", "updateRemote:获取服务端数据，抗疲劳和展位数据同时请求 end")
}
