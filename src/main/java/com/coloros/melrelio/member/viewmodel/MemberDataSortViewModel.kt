/*
 * Holds the state of the member card sort and hide screen and pushes it out, and loads the
 * member's basic info. Callers set hideList and sortList directly. sync builds the full display
 * order from hideList plus fixed units, stores that order and sortList through
 * MemberCardSortManager, then uploads both in the background. refreshMemberInfo fetches basic info
 * on the IO dispatcher through the detail repository and publishes non-null results to
 * memberInfoLiveData.
 */
package com.coloros.melrelio.member.viewmodel

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.util.RsaEncryptor
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.bean.MemberBasicInfo
import com.coloros.melrelio.member.manager.MemberCardSortManager
import com.coloros.familyguard.member.repository.DataSortHideRepository
import com.coloros.familyguard.member.repository.MemberDetailRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 数据排序隐藏页ViewModel
 * 负责数据排序和隐藏的业务逻辑处理
 *
 */
class MemberDataSortViewModel(
    application: Application,
    val repo: DataSortHideRepository,
    val memberDetailRepository: MemberDetailRepository
) : AndroidViewModel(application) {

    /**
     * Units kept in the user's chosen order; buildShowList inserts them, in this order, right
     * after unit 0.
     */
    var hideList: MutableList<Int> = mutableListOf()
    /**
     * Units that sync hands to MemberCardSortManager.updateHideList and sends to the server as the
     * hidden set.
     */
    var sortList: MutableList<Int> = mutableListOf()

    // UI状态相关属性
    var isSorted: Boolean = false
    var isHidden: Boolean = false

    companion object

    val memberInfoLiveData = MutableLiveData<MemberBasicInfo>()

    /**
     * 刷新成员信息
     *
     * @param memberRequest 成员请求信息
     */
    fun refreshMemberInfo(memberRequest: MemberOriginInfo) {
        AppLog.i2("MemberDetailViewModel", "refreshMemberInfo memberRequest :" + RsaEncryptor.encryptData(memberRequest.toString()))
        getMemberInfo(memberRequest, object : MemberDetailRepository.BasicInfoCallback {
            override fun onSuccess(memberInfo: MemberBasicInfo?) {
                AppLog.i2("MemberDetailViewModel", "refreshMemberInfo " + RsaEncryptor.encryptData(memberInfo.toString()))
                memberInfo?.let {
                    // A null result is dropped, so observers keep the last value; postValue works
                    // from whatever thread the repository calls back on.
                    memberInfoLiveData.postValue(it)
                }
            }

            // Errors are ignored, so a failed refresh leaves memberInfoLiveData unchanged.
            override fun onError(code: Int) {
            }
        })
    }

    /**
     * 构建显示列表（根据排序列表动态生成）
     */
    @VisibleForTesting
    fun buildShowList(): MutableList<Int> {
        // The sort screen shows hideList (its sortAdapter) and hides sortList. Example: hideList
        // [2, 1] gives [0, 2, 1, 4, 5, 8, 9, 7]. 0 always leads, and the trailing units keep this fixed order.
        val showList = mutableListOf<Int>()
        // 始终有的单元
        showList.add(0)
        // 参与排序的单元
        showList.addAll(hideList)
        // 固定不可变单位
        showList.add(4)
        showList.add(5)
        showList.add(8)
        showList.add(9)
        showList.add(7)
        return showList
    }

    /**
     * 同步排序和隐藏数据
     */
    fun sync(userId: String) {
        val showList = buildShowList()
        AppLog.d("MemberDataSortViewModel", "sync--uid=${RsaEncryptor.encryptData(userId)}--showList=$showList")
        // Local storage is updated before, and regardless of, the server upload.
        MemberCardSortManager.updateHideList(userId, sortList)
        MemberCardSortManager.updateSortedPosition(userId, showList)

        // GlobalScope keeps the upload running after the ViewModel is cleared; sync returns
        // without waiting for it or for its result.
        GlobalScope.launch {
            repo.updateSortedHideDataToServer(userId, showList, sortList)
        }
    }

    fun getMemberInfo(
        memberRequest: MemberOriginInfo,
        callback: MemberDetailRepository.BasicInfoCallback
    ) {
        // Runs in viewModelScope, so a pending fetch is cancelled when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            memberDetailRepository.getMemberBasicInfo(memberRequest, callback)
        }
    }
}
