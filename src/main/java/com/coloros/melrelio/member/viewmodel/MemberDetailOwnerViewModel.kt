/*
 * Loads the owner detail screen's member info and logs the member out of a family.
 * refreshMemberInfo reads the local copy, then queries the server and merges the two. exitAccount
 * posts a result code to exitResult. Both run on the IO dispatcher in viewModelScope and publish
 * with postValue.
 */
package com.coloros.melrelio.member.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.bean.MemberBasicInfo
import com.coloros.familyguard.member.repository.MemberInfoRepository
import com.coloros.melrelio.member.utils.MemberInfoMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 群主页ViewModel
 * 负责群主角色的业务逻辑处理
 *
 */
class MemberDetailOwnerViewModel(
    val repo: MemberInfoRepository
) : ViewModel() {

    companion object

    // LiveData用于观察数据变化
    val memberInfo = MutableLiveData<MemberBasicInfo>()
    val exitResult = MutableLiveData<Int>()
    
    /**
     * 获取成员信息 - 先从本地读取，然后从服务器更新
     *
     * @param originInfo 成员请求信息
     */
    fun refreshMemberInfo(originInfo: MemberOriginInfo) {
        AppLog.i2("MemberDetailOwnerViewModel", "refreshMemberInfo")
        viewModelScope.launch(Dispatchers.IO) {
            // 从本地加载
            var memberBasicInfo = repo.loadLocalMemberInfo(originInfo)
            // 查询服务器
            val response = repo.fetchMemberInfoFromServer(originInfo)
            if (response.isSuccessful) {
                val responseData = response.body()?.data
                if (responseData != null) {
                    val info = MemberInfoMapper.toMemberBasicInfo(responseData)
                    // If a local record exists, it is kept, with photo and name overwritten by the
                    // server's values; these become empty strings if the mapper returns null. With
                    // no local record, the mapped server info is used as is.
                    memberBasicInfo = memberBasicInfo?.also {
                        // 以本接口刷新的成员为准,覆盖本地数据
                        it.userPhoto = info?.userPhoto.orEmpty()
                        it.userName = info?.userName.orEmpty()
                    } ?: info
                    memberBasicInfo?.let { memberInfo.postValue(it) }
                }
            }
        }
    }
    
    fun exitAccount(originInfo: MemberOriginInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = repo.logOutMember(originInfo.familyId)
            if (response.isSuccessful) {
                // 599 is posted when the body or its code is missing and when the HTTP call fails,
                // so observers always receive a code.
                exitResult.postValue(response.body()?.code ?: 599)
            } else {
                exitResult.postValue(599)
            }
        }
    }
}
