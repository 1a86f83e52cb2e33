/*
 * Binds a service method to the EntityAdapter that TangramConfigCtrl chooses from the method's
 * generic return type and annotations, together with its parsed MethodParams. Each invoke passes
 * the config id, the params and the call arguments to that adapter and returns its result
 * unchanged.
 */
package com.heytap.nearx.tangramconfig.proxy

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.EntityAdapter
import com.heytap.nearx.tangramconfig.bean.MethodParams
import com.heytap.nearx.tangramconfig.util.methodError

import java.io.IOException
import java.lang.reflect.Method

/**
 *
 * 对象的功能是通过给定构造器信息，对服务方法的返回结果或参数进行修饰并重构。
 * 转换结果使用 [entityAdapter] 指代；而处理转换工作的类的类型实例由[TangramConfigCtrl] 获取
 *
 */
internal class ServiceMethodInvoker<ResultT, ReturnT> private constructor(
    private val adapter: EntityAdapter<ResultT, ReturnT>,
    private val methodParams: MethodParams
) : ServiceMethod<ReturnT>() {

    @Throws(IOException::class)
    override fun invoke(configId: String?, args: Array<Any>): ReturnT {
        return adapter.adapt(configId, methodParams, args)
    }

    companion object {
        private fun <ResultT, ReturnT> createCallAdapter(ctrl: TangramConfigCtrl, method: Method): EntityAdapter<ResultT, ReturnT> {
            try {
                val returnType = method.genericReturnType
                val annotations = method.annotations
                // The cast is unchecked, so a mismatch between the adapter's types and the
                // declared types shows up only when the result is used.
                return ctrl.entityAdapter(returnType, annotations) as EntityAdapter<ResultT, ReturnT>
            } catch (e: RuntimeException) {
                // A RuntimeException from the adapter lookup is rethrown through methodError, so
                // the failure names the method and its return type.
                throw methodError(method, e, "Unable to just call adapter for %s", method.genericReturnType)
            }
        }

        fun <ResultT, ReturnT> parseAnnotations(ccfit: TangramConfigCtrl, method: Method, params: MethodParams): ServiceMethodInvoker<ResultT, ReturnT> {
            val callAdapter = createCallAdapter<ResultT, ReturnT>(ccfit, method)
            return ServiceMethodInvoker(callAdapter, params)
        }
    }
}
