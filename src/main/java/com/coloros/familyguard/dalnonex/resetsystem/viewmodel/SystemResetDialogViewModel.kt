package com.coloros.familyguard.dalnonex.resetsystem.viewmodel

import androidx.lifecycle.ViewModel
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.dalnonex.SystemLimitManager
import com.coloros.familyguard.dalnonex.bean.SystemLimitBean
import com.coloros.familyguard.dalnonex.bean.SystemLimitUnfreezeRequestBean
import retrofit2.Response

class SystemResetDialogViewModel : ViewModel() {
    suspend fun unfreezeSystemReset(): Response<BaseResponse<Int>> {
        val repository = SystemLimitManager.instance.getSystemLimitRepository()
        val systemLimitUnfreezeRequestBean = SystemLimitUnfreezeRequestBean("SYSTEM_RESET")
        return repository.unfreeze(systemLimitUnfreezeRequestBean)
    }

    suspend fun fetchSystemLimit(): Response<BaseResponse<SystemLimitBean>> {
        return SystemLimitManager.instance.getSystemLimitRepository().fetchSystemLimit()
    }
}
