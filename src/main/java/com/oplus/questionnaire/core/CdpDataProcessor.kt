/*
 * Singleton holding shared questionnaire state: a lazily created remote repository, cached space
 * data and lists, and a LiveData for update notices. Availability needs, in order, CdpApi to be
 * initialised, a default locale starting with "zh", and a working network. getLocalCacheData emits
 * nothing unless all three pass. Otherwise it loads the local cache on the IO dispatcher and emits
 * it tagged as LOCAL. isValidCacheData collects that flow to check the cache.
 */
package com.oplus.questionnaire.core

import androidx.lifecycle.MutableLiveData
import repository.CdpRemoteRepository
import com.oplus.questionnaire.CdpApi
import com.oplus.questionnaire.data.AppDatabase
import com.oplus.questionnaire.data.SpaceDataEntityWrapper
import com.oplus.questionnaire.data.constant.DataSource
import com.oplus.questionnaire.data.entity.AntiFatigueEntity
import com.oplus.questionnaire.data.entity.IgnoredRecord
import com.oplus.questionnaire.data.entity.SpaceDataEntity
import com.oplus.questionnaire.data.update.UpdateModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import log.AppLogger
import log.DarkModeUtil
import java.util.Locale

object CdpDataProcessor {

    /**
     * Created on the first getRepository call and reused on every later call.
     */
    private val repositoryLazy by lazy { CdpRemoteRepository() }
    /**
     * getLocalCacheData emits this field as it stands after loadLocalCacheData returns, so the
     * emitted entity may be null.
     */
    var cachedSpaceData: SpaceDataEntity? = null
    var spaceDataList: List<SpaceDataEntity>? = null
    var antiFatigueList: List<AntiFatigueEntity>? = null
    private val updateLiveData = MutableLiveData<UpdateModel>()

    fun isQuestionnaireAvailable(): Boolean {
        //初始化判断
        val initAvailable = CdpApi.isInitialized
        if (!initAvailable) {
            AppLogger.w("CdpViewModel", "you should initQuestionnaire first")
            return false
        }
        //语言判断
        val language = Locale.getDefault().toString()
        // Locale.toString gives values such as "zh_CN", so any Chinese variant passes, while
        // "en_US" fails.
        if (!language.startsWith("zh")) {
            AppLogger.w("CdpViewModel", "unsupported language ")
            return false
        }
        //网络判断
        val network = DarkModeUtil.isNetworkAvailable(CdpApi.cdpApplicationContext)
        if (!network) {
            AppLogger.w("CdpViewModel", "network is not available")
            return false
        }
        return true
    }

    // 获取本地缓存的问卷服务数据
    suspend fun getLocalCacheData() = flow {
        AppLogger.i("CdpViewModel", "getLocalCacheData")
        if (!isQuestionnaireAvailable()) {
            // Returning here ends the flow with no emission, so collectors receive nothing.
            return@flow
        }
        withContext(Dispatchers.IO) {
            loadLocalCacheData()
        }
        emit(SpaceDataEntityWrapper(cachedSpaceData, DataSource.LOCAL))
    }

    fun insertIgnoreRecord(serviceId: Int) {
        // The record is stamped with the current wall-clock time in milliseconds.
        AppDatabase.db.ignoredServiceDao().insertIgnoredService(IgnoredRecord(serviceId, System.currentTimeMillis()))
    }

    suspend fun isValidCacheData(): Boolean {
        var isValid = false
        // The flow emits at most once. isValid becomes true only when both the entity and its
        // convertContent result are non-null, and it stays false when nothing is emitted.
        this.getLocalCacheData().collect {
            val spaceData = it?.spaceDataEntity
            val spaceDataContent = spaceData?.convertContent()
            if (spaceData != null && spaceDataContent != null) {
                isValid = true
            }
            AppLogger.i("CdpViewModel", "isValidCacheData, collect_isValid:$isValid")
        }
        AppLogger.i("CdpViewModel", "isValidCacheData, final_isValid:$isValid")
        return isValid
    }

    /** Reads the stored strategies and space data and picks the space to show (CdpLocalUpdate). */
    private suspend fun loadLocalCacheData() = coroutineScope {
        updateLocal()
    }

    fun getRepository() = repositoryLazy

    /**
     * Returns the mutable LiveData itself, so callers such as NativeApiBridge can post to it as
     * well as observe it.
     */
    fun getUpdateLiveData() = updateLiveData
}
