/*
 * Immutable holder pairing an instruction ID with integer subscription codes for content and
 * fitness.
 */
package com.coloros.melrelio.account.entity

import androidx.annotation.Keep

@Keep
data class GuardianApprovalShareParams(
    /*指令ID*/
    val instructionId: String,
    /*订阅内容*/
    val subscribeContent: Int,
    /*运动健康订阅*/
    val fitnessSubscribe:Int
)
