/*
 * Defines the callable form of one service-interface method and builds it by reflection.
 * parseAnnotations throws IllegalArgumentException for a return type that contains a type variable
 * or wildcard, or for a void return. It then parses the parameter annotations into MethodParams
 * and lets ServiceMethodInvoker build the concrete instance. CloudConfigCtrl caches each result
 * per Method and calls invoke with the proxy's arguments.
 */
package com.heytap.baselib.cloudctrl

import com.heytap.baselib.cloudctrl.bean.MethodParams
import com.heytap.baselib.cloudctrl.impl.ServiceMethodInvoker
import com.heytap.baselib.cloudctrl.util.hasUnresolvableType
import java.lang.reflect.Method
import java.lang.reflect.Type

internal abstract class ServiceMethod<T> {
    internal abstract fun invoke(args: Array<Any?>): T

    companion object {
        fun <T> parseAnnotations(cloudConfigCtrl: CloudConfigCtrl, method: Method)
                : ServiceMethod<T> {
            val returnType: Type = method.genericReturnType
            if (hasUnresolvableType(returnType)) {
                throw IllegalArgumentException(
                    "Method " + method + " return type must not include a type variable or wildcard: "
                            + returnType
                )
            }
            if (returnType == Void.TYPE) {
                throw IllegalArgumentException("$method : Service methods cannot return void.")
            }
            val methodParams = MethodParams.parseAnnotations<Any, Any?>(cloudConfigCtrl, method)

            return ServiceMethodInvoker.parseAnnotations(cloudConfigCtrl, method, methodParams)
        }
    }
}
