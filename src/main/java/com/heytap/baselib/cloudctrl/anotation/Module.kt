/*
 * Tags a class with a mode and a module id, which default to 0 and -1.
 */
package com.heytap.baselib.cloudctrl.anotation

import kotlin.annotation.AnnotationRetention.RUNTIME

@Target(AnnotationTarget.CLASS)
@Retention(RUNTIME)
annotation class Module(
    val mode: Int = 0,
    val moduleId: Long = -1L
)
