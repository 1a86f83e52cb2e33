/*
 * Base type for one parsed service interface method. parseAnnotations throws
 * IllegalArgumentException for return types with type variables or wildcards and for void returns.
 * It then parses the parameter metadata and hands it, with the method, to ServiceMethodInvoker,
 * which does the work on invoke.
 */
package com.heytap.nearx.tangramconfig.proxy

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.bean.MethodParams
import com.heytap.nearx.tangramconfig.util.hasUnresolvableType

import java.io.IOException
import java.lang.reflect.Method

/**
 * @Description 将方法与参数等数据保存入该对象，且可从中取出获取结果
 */
internal abstract class ServiceMethod<T> {

    @Throws(IOException::class)
    internal abstract fun invoke(configId: String?, args: Array<Any>): T
    companion object {
        fun <T> parseAnnotations(cloudConfigCtrl: TangramConfigCtrl, method: Method): ServiceMethod<T> {
            val returnType = method.genericReturnType
            if (hasUnresolvableType(returnType)) {
                throw IllegalArgumentException(
                    "Method " + method +
                            " return type must not include a type variable or wildcard: " + returnType
                )
            }
            // Only primitive void is caught here; a boxed Void return type passes this check.
            if (returnType === Void.TYPE) {
                throw IllegalArgumentException("$method : Service methods cannot return void.")
            }

            val methodParams = MethodParams.parseAnnotations(cloudConfigCtrl, method)
            return ServiceMethodInvoker.parseAnnotations<Any, T>(cloudConfigCtrl, method, methodParams)
        }
    }

}
