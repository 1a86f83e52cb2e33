package com.heytap.baselib.cloudctrl.anotation

import kotlin.annotation.AnnotationRetention.RUNTIME

/**
 * 获取请求数据内的某个字段
 */
@MustBeDocumented
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(RUNTIME)
annotation class QueryName(
    val fieldName: String = ""
)
