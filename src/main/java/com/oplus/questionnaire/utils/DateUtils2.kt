/*
 * Formats an epoch-millisecond Long as a "yyyy-MM-dd HH:mm:ss" string through one shared
 * SimpleDateFormat instance.
 */
package com.oplus.questionnaire.utils

import android.annotation.SuppressLint
import java.text.SimpleDateFormat

//时间日期工具

@SuppressLint("SimpleDateFormat")
private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

@SuppressLint("SimpleDateFormat")
fun Long.formatTime(): String {
    val date = this
    return dateFormat.format(date)
}
