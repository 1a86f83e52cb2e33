package com.coloros.melrelio.account.entity

import androidx.annotation.Keep

/**
 * 内容显示顺序：显示项、隐藏项及上传时间
 */
@Keep
data class ContentOrderVO(
    var displayContent: MutableList<Int> = ArrayList(),
    var hiddenContent: MutableList<Int> = ArrayList(),
    var uploadTime: Long = 0L
)
