package com.coloros.melrelio.detail.bean

/**
 * 成员安全链接
 */
data class MemberSecurityInfo(
    var userId: String = "",
    var securityHomeUrl: String? = null,
    var securityAllUrl: String? = null,
)
