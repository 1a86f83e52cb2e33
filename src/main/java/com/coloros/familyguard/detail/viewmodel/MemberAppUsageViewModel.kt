/*
 * Loads a member's app-usage data in the background and exposes it through LiveData.
 * getAppUsageData stores the member info and then starts the repository request on an IO
 * coroutine. That coroutine is tied to the view model's lifetime. The repository's callback
 * delivers the result to appUsageData, which observers read.
 */
package com.coloros.familyguard.detail.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.detail.bean.MemberAppUsageInfo
import com.coloros.melrelio.detail.bean.MemberOriginInfo
import com.coloros.familyguard.detail.repository.MemberDetailRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 成员详情应用使用数据视图模型
 */
class MemberAppUsageViewModel : ViewModel() {

    // 仓库
    private val memberDetailRepository: MemberDetailRepository by lazy { MemberDetailRepository.getInstance(BaseApplication.getContext()) }

    // 应用使用情况数据
    val appUsageData = MutableLiveData<MemberAppUsageInfo>()

    // 成员信息
    private var originInfo: MemberOriginInfo? = null

    /**
     * 加载应用使用数据
     *
     * @param originInfo 成员信息
     */
    fun getAppUsageData(originInfo: MemberOriginInfo) {
        this.originInfo = originInfo
        viewModelScope.launch(Dispatchers.IO) {
            memberDetailRepository.requestAppUsage(originInfo, object : MemberDetailRepository.UsageCallback {
                override fun onAppUsageLoaded(usageInfo: MemberAppUsageInfo) {
                    // postValue hands the value to the main thread, so it can be called from the
                    // IO thread the request started on; if several values are posted before
                    // dispatch, only the latest reaches observers.
                    appUsageData.postValue(usageInfo)
                }
            })
        }
    }
}
