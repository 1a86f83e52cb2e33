package com.coloros.melrelio.home.net.response

import androidx.annotation.Keep

/**
 * @Desc 点击banner图标跳转
 */
@Keep
data class JumpIconVO(
    var type: Int,       //跳转类型
    var content: String? //跳转的deepLink或者H5的链接
)
