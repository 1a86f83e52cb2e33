/*
 * Marks a field with a runtime-visible index that defaults to 0.
 */
package com.heytap.baselib.cloudctrl.anotation

import kotlin.annotation.AnnotationRetention.RUNTIME

@Target(AnnotationTarget.FIELD)
@Retention(RUNTIME)
annotation class FieldIndex(val index: Int = 0)
