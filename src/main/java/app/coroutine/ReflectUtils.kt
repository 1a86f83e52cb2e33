/*
 * Reflection helpers for suspend methods. Both readers look at the last generic parameter, which
 * is where Kotlin puts the Continuation. The second one returns the lower bound of Continuation<?
 * super T>, which is the suspend method's result type.
 */
package app.coroutine

import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.WildcardType
import kotlin.coroutines.Continuation

internal fun Method.isFirstParamContinuation() =
    genericParameterTypes.lastOrNull().let { (it as? ParameterizedType)?.rawType } == Continuation::class.java

/**
 * Returns null if the method has no parameters, the last parameter is not parameterized, or its
 * first type argument is not a wildcard with a lower bound.
 */
internal fun Method.getFirstParamLowerBound() =
    genericParameterTypes.lastOrNull()
        ?.let { it as? ParameterizedType }?.actualTypeArguments?.firstOrNull()
        ?.let { it as? WildcardType }?.lowerBounds?.firstOrNull()

internal fun Array<Any?>.setArrayElement(idx: Int, value: Any?) {
    this[idx] = value
}
