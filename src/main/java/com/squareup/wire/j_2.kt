/*
 * Turns integer values into constants of the given WireEnum class by reflectively calling its
 * static fromValue(int), looking the method up once and caching it; equality and hashing go by
 * type.
 */
package com.squareup.wire

import java.lang.reflect.Method

class j_2<E : WireEnum>(private val javaType: Class<E>) : a_2<E>(
    javaType.kotlin
) {
    // Cache the reflective fromValue method.
    private var fromValueMethod: Method? = null

    private fun getFromValueMethod(): Method {
        return fromValueMethod ?: javaType.getMethod("fromValue", Int::class.javaPrimitiveType).also {
            fromValueMethod = it
        }
    }

    protected override fun d(value: Int): E {
        // The null receiver works only because fromValue is static; the cast is unchecked.
        return getFromValueMethod().invoke(null, value) as E
    }

    override fun equals(other: Any?): Boolean {
        return other is j_2<*> && other.type == type
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }
}
