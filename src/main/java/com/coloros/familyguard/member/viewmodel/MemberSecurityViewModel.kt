package com.coloros.familyguard.member.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.bean.MemberSecurityInfo
import com.coloros.familyguard.member.repository.MemberDetailRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MemberSecurityViewModel(
    application: Application,
    val memberDetailRepository: MemberDetailRepository
) : AndroidViewModel(application) {

    val securityInfo = MutableLiveData<MemberSecurityInfo>()

    private var securityJob: Job? = null

    fun loadSecurityInfo(info: MemberOriginInfo) {
        // Fetches on IO and sets the result on the main thread. Each call cancels the
        // previous one, so only the latest request updates securityInfo.
        securityJob?.cancel()
        securityJob = viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { memberDetailRepository.getSecurityInfo(info) }
            securityInfo.value = result
        }
    }

    /**
     * Same as loadSecurityInfo. A newer call cancels an earlier one still in progress.
     */
    fun refreshSecurityInfo(info: MemberOriginInfo) {
        loadSecurityInfo(info)
    }

}
