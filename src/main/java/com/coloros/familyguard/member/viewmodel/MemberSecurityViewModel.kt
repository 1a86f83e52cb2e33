package com.coloros.familyguard.member.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.bean.MemberSecurityInfo
import com.coloros.familyguard.member.repository.MemberDetailRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MemberSecurityViewModel(
    application: Application,
    val memberDetailRepository: MemberDetailRepository
) : AndroidViewModel(application) {

    val securityInfo = MutableLiveData<MemberSecurityInfo>()

    fun loadSecurityInfo(info: MemberOriginInfo) {
        // Runs on IO, so the result goes through postValue. Each call starts a new coroutine
        // without cancelling earlier ones.
        viewModelScope.launch(Dispatchers.IO) {
            securityInfo.postValue(memberDetailRepository.getSecurityInfo(info))
        }
    }

    /**
     * Same as loadSecurityInfo. Overlapping calls may finish in any order.
     */
    fun refreshSecurityInfo(info: MemberOriginInfo) {
        loadSecurityInfo(info)
    }

}
