/*
 * Carries a button's label text and its optional font and background colour strings.
 */
package com.coloros.melrelio.home.net.response

import androidx.annotation.Keep

@Keep
data class ButtonInfoVO(var text: String,//文本标题
                        var fontColor: String?,//字体颜色
                        var backgroundColor: String?//背景颜色
)
