/*
 * Fetches a family member's security information off the main thread and publishes it through
 * LiveData. loadSecurityInfo passes the member's origin info to getSecurityInfo, which queries the
 * repository on the IO dispatcher and posts the result.
 */
package com.coloros.familyguard.detail.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.detail.bean.MemberInfo
import com.coloros.melrelio.detail.bean.MemberOriginInfo
import com.coloros.melrelio.detail.bean.MemberSecurityInfo
import com.coloros.familyguard.detail.repository.MemberDetailRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MemberSecurityViewModel : ViewModel() {

    private val memberDetailRepository by lazy {
        MemberDetailRepository.getInstance(BaseApplication.getInstance())
    }

    private val securityInfoLiveData = MutableLiveData<MemberSecurityInfo>()

    fun getSecurityInfoLiveData(): MutableLiveData<MemberSecurityInfo> {
        return securityInfoLiveData
    }

    fun loadSecurityInfo(info: MemberInfo) {
        // A member without origin info triggers no request, so observers keep whatever value was
        // posted before.
        info.originInfo?.let {
            getSecurityInfo(it)
        }
    }

    fun getSecurityInfo(info: MemberOriginInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is required because this runs on an IO thread, where setValue is not
            // allowed.
            getSecurityInfoLiveData().postValue(memberDetailRepository.getSecurityInfo(info))
        }
    }
}
