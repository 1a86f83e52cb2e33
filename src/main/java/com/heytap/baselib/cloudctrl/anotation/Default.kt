package com.heytap.baselib.cloudctrl.anotation

import kotlin.annotation.AnnotationRetention.RUNTIME

/**
 * 目前针对添加到本地开关内，但启用了云端下发，此时以本地开关为默认值
 */
@MustBeDocumented
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(RUNTIME)
annotation class Default()
