/*
 * Keeps one member's health data in the healthData LiveData for the screen to observe. Unless sell
 * mode is on, the init block collects the repository's health flow and posts each successful body,
 * or null on failure. updateHealthData first posts cached database data with stale entries
 * removed, then asks the repository to refresh that member. In sell mode, loadSellDataHealth posts
 * preset data instead. memberDetailViewModel must be assigned before updateHealthData is called.
 */
package com.coloros.familyguard.member.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.familyguard.health.data.HealthRepo
import com.coloros.melrelio.health.models.HealthDataBean
import com.coloros.melrelio.health.models.HealthOpenPermissionRequestBean
import com.coloros.melrelio.health.models.HealthOpenPermissionResponseBean
import com.coloros.melrelio.health.models.QueryLimitDetailBean
import com.coloros.melrelio.member.bean.MemberBasicInfo
import com.coloros.melrelio.member.data.MemberSellDataConfig
import com.coloros.melrelio.member.manager.MemberCardSortManager
import com.heytap.databaseengine.utils.GsonUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.collectLatest

class MemberHealthViewModel(
    application: Application,
    val healthRepo: HealthRepo
) : AndroidViewModel(application) {

    /**
     * Null means no data yet or a failed fetch.
     */
    val healthData = MutableLiveData<HealthDataBean?>(null)
    private var healthJob: Job? = null

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so
     * updateHealthData depends on it being set first.
     */
    lateinit var memberDetailViewModel: MemberDetailViewModel

    init {
        viewModelScope.launch {
            // In sell mode the flow is never collected, so only loadSellDataHealth fills
            // healthData.
            if (!SellModeUtils.isSellModeEnabled(application)) {
                // collectLatest cancels handling of an emission when a newer one arrives.
                healthRepo.healthDataFlow.collectLatest {
                    if (it!!.isSuccessful && it.body()?.isSuccess() == true) {
                        AppLog.d(TAG, "getHealthData: ${it.body()?.data}")
                        healthData.postValue(it.body()?.data)
                    } else {
                        healthData.postValue(null)
                        AppLog.d(TAG, "get HealthData failure $it")
                    }
                }
            }
        }
    }

    /**
     * Changes the bean in place by nulling each category older than 72 hours. A category with no
     * timestamp counts as 0 and is dropped. Returns true if at least one category survives.
     */
    fun filterValidData(cache: HealthDataBean): Boolean {
        val currentTime = System.currentTimeMillis()
        var dataValid = false
        // 保留72小时内的数据
        if (cache.stepInfo != null) {
            // 259200000 ms is 72 × 3,600,000, so 72 hours. Example: a step timestamp 80 hours old
            // is below the cutoff and is cleared.
            if ((cache.stepInfo?.stepCreateTimestamp ?: 0) < (currentTime - 259200000)) {
                cache.stepInfo = null
            } else {
                dataValid = true
            }
        }
        if (cache.sleepInfo != null) {
            if ((cache.sleepInfo?.sleepMinutesCreateTimestamp
                    ?: 0) < (currentTime - 259200000)
            ) {
                cache.sleepInfo = null
            } else {
                dataValid = true
            }
        }
        if (cache.heartRateInfo != null) {
            if ((cache.heartRateInfo?.heartRateCreateTimestamp
                    ?: 0) < (currentTime - 259200000)
            ) {
                cache.heartRateInfo = null
            } else {
                dataValid = true
            }
        }
        if (cache.bloodOxygenSaturation != null) {
            if ((cache.bloodOxygenSaturation?.bloodOxygenSaturationCreateTimestamp
                    ?: 0) < (currentTime - 259200000)
            ) {
                cache.bloodOxygenSaturation = null
            } else {
                dataValid = true
            }
        }
        if (cache.stressInfo != null) {
            if ((cache.stressInfo?.stressCreateTimestamp ?: 0) < (currentTime - 259200000)) {
                cache.stressInfo = null
            } else {
                dataValid = true
            }
        }
        AppLog.i2(TAG, "selectValidData dataValid:$dataValid")
        return dataValid
    }

    fun updateHealthData(member: MemberBasicInfo) {
        // Returns without touching healthData, so the last posted value stays.
        if (!memberDetailViewModel.isFitnessEnabled(member) || MemberCardSortManager.isHideCardType6()) return

        // Cancelling first stops a slower job for a previously selected member from posting after
        // this one.
        healthJob?.cancel()
        healthJob = viewModelScope.launch((Dispatchers.IO)) {
            val userId = member.userId
            val familyId = member.familyId.toString()
            // The cache is posted only if a fresh category remains. Otherwise healthData keeps its
            // current value until the repository flow emits.
            healthRepo.getDbCacheData(userId, familyId, HEALTH_DATA)?.let { cacheJson ->
                val healthData = GsonUtil.fromJson(cacheJson, HealthDataBean::class.java)
                if (filterValidData(healthData)) {
                    this@MemberHealthViewModel.healthData.postValue(healthData)
                }
            }
            // A null familyId is sent as -1.
            healthRepo.updateHealthData(
                userId, member.familyId ?: -1, true
            )
        }
    }

    /**
     * Unlike updateHealthData, this does no staleness filtering, no job cancellation and no enable
     * check, and it runs on the scope's default dispatcher.
     */
    fun updateHealthDataFromDB(userId: String, familyId: String) {
        viewModelScope.launch {
            healthRepo.getDbCacheData(userId, familyId, HEALTH_DATA)?.let {
                healthData.postValue(GsonUtil.fromJson(it, HealthDataBean::class.java))
            }
        }
    }

    /**
     * 加载售前数据
     */
    fun loadSellDataHealth(member: MemberBasicInfo) {
        // Any userId that is not one of the four preset members falls back to the father's data.
        val sellData = when (member.userId) {
            MemberSellDataConfig.getFatherInfo().userId -> MemberSellDataConfig.getFatherHealth()
            MemberSellDataConfig.getMotherInfo().userId -> MemberSellDataConfig.getMotherHealth()
            MemberSellDataConfig.getWifeInfo().userId -> MemberSellDataConfig.getWifeHealth()
            MemberSellDataConfig.getDaughterInfo().userId -> MemberSellDataConfig.getDaughterHealth()
            else -> MemberSellDataConfig.getFatherHealth()
        }
        // A new QueryLimitDetailBean with the current time is set on the returned bean on every
        // call.
        sellData.queryLimitDetail =
            QueryLimitDetailBean(false, System.currentTimeMillis(), false, true)
        healthData.postValue(sellData)
    }

    fun notifyOpenHealthPermission(userId: String): BaseResponse<HealthOpenPermissionResponseBean> {
        // Blocks the calling thread until the repository answers. A null response throws a
        // NullPointerException.
        return runBlocking {
            healthRepo.notifyOpenHealthPermission(HealthOpenPermissionRequestBean(userId))!!
        }
    }

    companion object {
        private const val TAG = "MemberDetailViewModel"
        /**
         * Key suffix passed to getDbCacheData for the cached health JSON.
         */
        private const val HEALTH_DATA = "_health_data"
    }
}
