package com.coloros.melrelio.account.entity

import androidx.annotation.Keep

/*
 * 处理成员邀请的参数
 */
@Keep
data class HandleInviteParams(

    /**
     * 家庭id
     */
    val familyId: Long,

    /**
     * 邀请渠道
     */
    val inviteChannel: Int,

    /**
     * 邀请id，可为空
     */
    val inviteId: String?
)
