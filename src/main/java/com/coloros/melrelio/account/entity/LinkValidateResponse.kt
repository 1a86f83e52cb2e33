/*
 * Describes the family behind a validated invite link, with its manager's ID, name and avatar
 * address. Each @SerializedName fixes the JSON key, so renaming a property leaves parsing
 * unchanged; linkLeftSeconds arrives as a String.
 */
package com.coloros.melrelio.account.entity

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class LinkValidateResponse(

    /**
     * 家庭id
     */
    @SerializedName("familyId")
    val familyId: Long,

    /**
     * 家庭名称
     */
    @SerializedName("familyName")
    val familyName: String,

    /**
     * 家庭管理者用户id
     */
    @SerializedName("managerUserId")
    val managerUserId: String,

    /**
     * 家庭管理者名字
     */
    @SerializedName("managerUserName")
    val managerUserName: String,

    /**
     * 家庭管理者头像下载地址
     */
    @SerializedName("managerAvatar")
    val managerAvatar: String,

    /**
     * link剩余有效期（秒）
     */
    @SerializedName("linkLeftSeconds")
    val linkLeftSeconds: String
)
