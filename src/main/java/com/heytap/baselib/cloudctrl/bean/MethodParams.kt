/*
 * Turns a reflected interface method into a MethodParams record that holds a module id and one
 * ParameterHandler per parameter. Builder.build works in a fixed order. First,
 * parseMethodAnnotation takes the module id and nonull flag from a @Key annotation, or takes the
 * id from CloudConfigCtrl.moduleInfo for the declaring class. Then parseParameterHandlerAnnotation
 * walks every parameter index, and parseParameter and parseParameterAnnotation map each index to a
 * handler from its @Default, @QueryName or @QueryMap annotation. Annotation problems are reported
 * through methodError, parameterError or IllegalArgumentException while build runs.
 * parseAnnotations in the companion creates a fresh Builder for each method.
 */
package com.heytap.baselib.cloudctrl.bean

import com.heytap.baselib.cloudctrl.CloudConfigCtrl
import com.heytap.baselib.cloudctrl.anotation.Default
import com.heytap.baselib.cloudctrl.anotation.Key
import com.heytap.baselib.cloudctrl.anotation.QueryMap
import com.heytap.baselib.cloudctrl.anotation.QueryName
import com.heytap.baselib.cloudctrl.impl.ParameterHandler
import com.heytap.baselib.cloudctrl.util.getParameterUpperBound
import com.heytap.baselib.cloudctrl.util.getRawType
import com.heytap.baselib.cloudctrl.util.hasUnresolvableType
import com.heytap.baselib.cloudctrl.util.methodError
import com.heytap.baselib.cloudctrl.util.parameterError
import java.lang.annotation.Annotation
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The private constructor means instances come only from Builder.build. parameterHandlers[p]
 * belongs to the method parameter at position p.
 */
class MethodParams private constructor(
        internal val moduleId: Long,
        internal val method: Method,
        internal val parameterHandlers: Array<ParameterHandler<Any?>?>
) {

    /**
     * The method's annotations and generic parameter types are read once, when the Builder is
     * constructed. The parse steps below depend on build calling them in order.
     */
    class Builder(private val ccfit: CloudConfigCtrl, private val method: Method) {

        /**
         * Stays null until parseParameterHandlerAnnotation runs, and then holds one slot per
         * parameter.
         */
        private var parameterHandlers: Array<ParameterHandler<Any?>?>? = null

        private val methodAnnotations = method.annotations
        private val parameterAnnotationsArray = method.parameterAnnotations
        private val parameterTypes = method.genericParameterTypes
        private fun parseMethodAnnotation(): Pair<Long, Boolean> {
            // -1 marks that no module id has been found yet, so any non-negative value counts as
            // found.
            var moid: Long = -1
            var nonull = false
            for (annotation in methodAnnotations) {
                if (annotation is Key) {
                    // A second @Key is caught here only if the first one carried a non-negative
                    // moduleId.
                    if (moid >= 0) {
                        methodError(method, "unsupport duplicate Key annotation")
                    }
                    moid = annotation.moduleId
                    nonull = annotation.nonull
                }
            }
            // Without a usable @Key, the id comes from the declaring class, and nonull stays
            // whatever the loop left, which is false when no @Key was present. For example, no
            // @Key and moduleInfo(...).first == -1 ends in the exception below.
            if (moid < 0) {
                val moduleInfo = ccfit.moduleInfo(method.declaringClass)
                moid = moduleInfo.first
            }

            if (moid < 0) {
                throw IllegalArgumentException("Key method annotation is required.")
            }
            return Pair(moid, nonull)
        }

        /**
         * Each parameter must carry exactly one recognised annotation. Unrecognised annotations
         * give null and are skipped, so a parameter with only foreign annotations, or with a null
         * or empty array, ends in "No annotation found."
         */
        private fun parseParameter(p: Int, type: Type, annotations: Array<out Annotation?>?): ParameterHandler<Any?> {
            var result: ParameterHandler<Any?>? = null
            if (!annotations.isNullOrEmpty()) {

                for (annotation in annotations) {
                    val annotationAction = parseParameterAnnotation(p, type, annotations, annotation)
                    if (annotationAction != null) {
                        if (result != null) {
                            throw parameterError(
                                    method,
                                    p,
                                    "Multiple annotations found, only one allowed."
                            )
                        }
                        result = annotationAction
                    }
                }
            }
            if (result == null) {
                throw parameterError(method, p, "No annotation found.")
            }
            return result
        }

        /**
         * Returns null for any annotation other than the three handled kinds. Each handled kind
         * first rejects types that contain type variables or wildcards.
         */
        private fun parseParameterAnnotation(p: Int, type: Type, annotations: Array<out Annotation?>?, annotation: Annotation?): ParameterHandler<Any?>? {
            if (annotation is Default) {
                validateResolvableType(p, type)
                return ParameterHandler.DefaultValue(method, p)
            }
            if (annotation is QueryName) {
                validateResolvableType(p, type)
                return ParameterHandler.QueryName(method, p, annotation.fieldName)
            }
            if (annotation is QueryMap) {
                validateResolvableType(p, type)

                // For @QueryMap, the raw class must be a Map, and the Map supertype must be
                // parameterized with String as its first type argument. For example, Map<String,
                // Int> is accepted, Map<Int, String> fails here, and a raw Map fails in the else
                // branch. The value type is never checked.
                val rawParameterType = getRawType(type)
                if (!Map::class.java.isAssignableFrom(rawParameterType)) {
                    throw parameterError(method, p, "@QueryMap parameter type must be Map.")
                }
                val mapType = Util.getSupertype(type, rawParameterType, Map::class.java)
                val keyType = when (mapType) {
                    is ParameterizedType -> { // Map<K, V>.
                        val keyType: Type = getParameterUpperBound(0, mapType)
                        if (String::class.java != keyType) {
                            throw parameterError(
                                    method, p, "@QueryMap keys must be of type String: $keyType"
                            )
                        }
                        ParameterHandler.QueryMap(method, p)
                    }
                    else -> { // Raw Map.
                        throw parameterError(
                                method, p, ("Map must include generic types (e.g., Map<String, String>)")
                        )
                    }
                }
                // keyType actually holds the QueryMap handler built in the first branch, because
                // the other branch throws.
                return keyType
            }
            return null

        }

        private fun parseParameterHandlerAnnotation(nonull: Boolean) {
            val size = parameterAnnotationsArray.size
            parameterHandlers = arrayOfNulls<ParameterHandler<Any?>?>(size)
            var defaultHandler: ParameterHandler<Any?>? = null
            for (p in 0 until size) {
                parameterHandlers!![p] = parseParameter(p, parameterTypes[p], parameterAnnotationsArray[p])
                // Star projection is used because the generic argument is erased at runtime, so
                // only the handler kind can be tested.
                if (parameterHandlers!![p] is ParameterHandler.DefaultValue<*>) {
                    if (defaultHandler != null) {
                        methodError(method, "unspport duplicate default annotation")
                    }
                    defaultHandler = parameterHandlers!![p]
                }
            }
            if (nonull && defaultHandler == null) {
                methodError(
                        method,
                        "you must annotate at least one param with @Default if you want a default value"
                )
            }
        }

        private fun validateResolvableType(p: Int, type: Type) {
            if (hasUnresolvableType(type)) {
                throw parameterError(
                        method,
                        p,
                        "Parameter type must not include a type variable or wildcard: %s",
                        type
                )
            }
        }

        fun build(): MethodParams {
            // Method annotations are parsed first because the nonull flag they produce is needed
            // to validate the parameters.
            val moduleIdAndNonull = parseMethodAnnotation()
            parseParameterHandlerAnnotation(moduleIdAndNonull.second)
            // The !! holds because parseParameterHandlerAnnotation always assigns the array, even
            // for a method with zero parameters.
            return MethodParams(moduleIdAndNonull.first, method, parameterHandlers!!)
        }

    }

    companion object {
        /**
         * No caching happens here, so each call parses the method's annotations again.
         */
        fun parseAnnotations(ccfit: CloudConfigCtrl, method: Method): MethodParams {
            val builder = Builder(ccfit, method)
            return builder.build()
        }
    }
}
