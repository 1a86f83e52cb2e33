package com.heytap.baselib.cloudctrl.anotation

import kotlin.annotation.AnnotationRetention.RUNTIME

/**
 * 查询数据map，参考[QueryName]
 */
@MustBeDocumented
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(RUNTIME)
annotation class QueryMap()
