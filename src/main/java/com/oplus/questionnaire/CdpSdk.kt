package com.oplus.questionnaire

import android.content.Context
import com.oplus.questionnaire.core.SpaceCache
import com.oplus.questionnaire.data.AppDatabase
import app.config.EnvironmentConfig

/**
 * cdpSdk入口
 */
object CdpSdk {

    /**
     * 初始化数据库->初始化api，ctx全局可用
     *
     * @param context applicationCtx
     * @param appId appId
     * @param appSecret appSecret
     * @param appCode appCode
     */
    @JvmStatic
    fun init(context: Context, appId: String, appSecret: String, appCode: String) {
        // The database comes first, matching the documented init order.
        AppDatabase.initDB(context)
        CdpApi.init(context, appId, appSecret, appCode)
    }

    /**
     * 提前获取问卷空间数据并缓存
     */
    @JvmStatic
    suspend fun cacheSpaceData() {
        // Suspends, so it must be called from a coroutine.
        SpaceCache.onlyGetSpaceDataToCache()
    }

    /**
     * 设置环境状态
     *
     * @param status 下发的状态值
     */
    @JvmStatic
    fun sendStatus(status: Int) {
        EnvironmentConfig.setEnvironment(status)
    }
}
