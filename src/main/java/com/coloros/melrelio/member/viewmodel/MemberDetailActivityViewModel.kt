/*
 * Owns one MemberLeaveFamilyProcessor for the ViewModel's lifetime. The processor is started on
 * creation, receives leave requests through leaveFamily, and is stopped in onCleared.
 */
package com.coloros.melrelio.member.viewmodel

import androidx.lifecycle.ViewModel
import com.coloros.melrelio.member.utils.MemberLeaveFamilyProcessor

/**
 * Activity层的ViewModel，负责管理退出家庭处理器和Activity级别的共享状态
 */
class MemberDetailActivityViewModel : ViewModel() {

    private val leaveFamilyProcessor = MemberLeaveFamilyProcessor()


    init {
        // 启动退出家庭处理器
        leaveFamilyProcessor.start()
    }

    override fun onCleared() {
        super.onCleared()
        // 清理退出家庭处理器
        leaveFamilyProcessor.stop()
    }

    /**
     * 发送退出家庭通知
     */
    fun leaveFamily(userId: String) {
        leaveFamilyProcessor.leave(userId)
    }
}
