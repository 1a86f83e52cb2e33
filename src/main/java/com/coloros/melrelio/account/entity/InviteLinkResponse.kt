/*
 * Holds an invite link together with how many seconds it stays valid.
 */
package com.coloros.melrelio.account.entity

import androidx.annotation.Keep

@Keep
data class InviteLinkResponse(

    /*
     * 邀请链接地址
     */
    val inviteLink: String,

    /*
     * link有效期（秒）
     */
    val validSeconds: Long
)
