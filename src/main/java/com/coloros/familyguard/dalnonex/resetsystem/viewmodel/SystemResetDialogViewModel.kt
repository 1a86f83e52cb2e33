/*
 * Wraps the shared system-limit repository for the reset dialog with two suspend calls that return
 * the raw Retrofit response, leaving success checks and body parsing to the caller.
 */
package com.coloros.familyguard.dalnonex.resetsystem.viewmodel

import androidx.lifecycle.ViewModel
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.dalnonex.SystemLimitManager
import com.coloros.melrelio.dalnonex.bean.SystemLimitBean
import com.coloros.melrelio.dalnonex.bean.SystemLimitUnfreezeRequestBean
import retrofit2.Response

class SystemResetDialogViewModel : ViewModel() {
    suspend fun unfreezeSystemReset(): Response<BaseResponse<Int>> {
        val repository = SystemLimitManager.systemLimitRepository
        // The unfreeze request is tagged "SYSTEM_RESET", so only the reset limit is targeted.
        val systemLimitUnfreezeRequestBean = SystemLimitUnfreezeRequestBean("SYSTEM_RESET")
        return repository.unfreezeLimit(systemLimitUnfreezeRequestBean)
    }

    suspend fun fetchSystemLimit(): Response<BaseResponse<SystemLimitBean>> {
        return SystemLimitManager.systemLimitRepository.getSystemLimit()
    }
}
