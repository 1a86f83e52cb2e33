/*
 * Builds the invoker for one cloud-config service method by reflection. It checks the generic
 * return type first, then parses the parameter annotations and hands them with the method to
 * ServiceMethodInvoker, which supplies the concrete invoke.
 */
package com.heytap.nearx.cloudconfig

import com.heytap.nearx.cloudconfig.bean.MethodParams
import com.heytap.nearx.cloudconfig.impl.ServiceMethodInvoker
import com.heytap.nearx.cloudconfig.util.hasUnresolvableType
import java.lang.reflect.Method
import java.lang.reflect.Type

abstract class ServiceMethod<T> {
    internal abstract fun invoke(args: Array<Any?>): T
    companion object {
        fun <T> parseAnnotations(cloudConfigCtrl: CloudConfigCtrl, method: Method): ServiceMethod<T> {
            val returnType: Type = method.genericReturnType
            // Type variables and wildcards in the return type fail here, before any parameter
            // parsing.
            if (returnType.hasUnresolvableType()) {
                throw IllegalArgumentException(
                        "Method " +
                                method +
                                " return type must not include a type variable or wildcard: " +
                                returnType)
            }
            // This is an identity check against the primitive void type.
            if (returnType === Void.TYPE) {
                throw IllegalArgumentException("$method : Service methods cannot return void.")
            }

            val params = MethodParams.parseAnnotations(cloudConfigCtrl, method)
            return ServiceMethodInvoker.parseAnnotations(cloudConfigCtrl, method, params)
        }
    }
}
