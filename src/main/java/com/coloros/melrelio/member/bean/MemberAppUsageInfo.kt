/*
 * Collects a member's app usage for display: today's total in milliseconds, entries per hour, and
 * flags and text that describe upload, polling and error state. Every property has a default, so
 * an instance can be built with no arguments.
 */
package com.coloros.melrelio.member.bean

import androidx.annotation.Keep
import com.coloros.melrelio.common.member.bean.AbnormalAppStatusBean

@Keep
data class MemberAppUsageInfo(
    var todayUsedMillis: Long = 0,
    var hourUsageList: List<HourAppUsageInfo> = ArrayList(),
    var clientUploadTime: Long = 0, //客户端最后一次上报数据的时间
    var waiting: Boolean = false,   //是否正在等待数据上报至服务器
    var lackOfCapacity: Boolean = false, //容量不足
    var isPollingTimeout: Boolean = false,     //是否轮询超时
    var isInstructionSuccess: Boolean = false,     //是否抓取数据成功
    var showErrorTips: Boolean = false,        //是否展示错误提示
    var showErrorTipsNotifyButton: Boolean = false, //是否展示错误提示的“通知我”按钮
    var errorTips: String = "",//错误提示语
    var shouldAnim: Boolean = false,
    var errorTipsReason: Int = 0,
    var abnormalAppStatus: AbnormalAppStatusBean? = null //应用卸载和冻结判断数据
)
