package com.heytap.baselib.cloudctrl.anotation

import kotlin.annotation.AnnotationRetention.RUNTIME

/**
 * 云控key, 默认是该module下请求的key，也可用[moduleId]指定其它module
 */
@MustBeDocumented
@Target(AnnotationTarget.FUNCTION)
@Retention(RUNTIME)
annotation class Key(
    val moduleId: Long = 0L,

    /**
     * 该请求是否不能为空
     */
    val nonull: Boolean = false
)
