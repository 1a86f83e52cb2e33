/*
 * Builds, for one reflected interface method, the adapter and entity converter from
 * CloudConfigCtrl, then on each call gives the adapter an EntitiesProviderImpl bound to the call's
 * arguments. parseAnnotations is the entry point and looks up the adapter first, because its
 * entityType picks the converter. A RuntimeException from either lookup is rethrown through
 * methodError naming the method and the type that failed.
 */
package com.heytap.baselib.cloudctrl.impl

import com.heytap.baselib.cloudctrl.CloudConfigCtrl
import com.heytap.baselib.cloudctrl.ServiceMethod
import com.heytap.baselib.cloudctrl.api.EntityAdapter
import com.heytap.baselib.cloudctrl.api.EntityConverter
import com.heytap.baselib.cloudctrl.bean.CoreEntity
import com.heytap.baselib.cloudctrl.bean.MethodData
import com.heytap.baselib.cloudctrl.bean.MethodParams
import com.heytap.baselib.cloudctrl.util.methodError

import java.lang.reflect.Method
import java.lang.reflect.Type

/**
 * The constructor is private, so instances come only from parseAnnotations.
 */
internal class ServiceMethodInvoker<ResultT: Any, ReturnT> private constructor(
        private val ccfit: CloudConfigCtrl,
        private val adapter: EntityAdapter<ResultT, ReturnT>,
        private val params: MethodParams,
        private val entityConverter: EntityConverter<CoreEntity, ResultT>
) : ServiceMethod<ReturnT>() {

    override fun invoke(args: Array<Any?>): ReturnT {
        // A new provider is made per call, and the observable is passed as a lambda, so
        // ccfit.observable runs only if the adapter invokes it.
        return adapter.adapt(EntitiesProviderImpl(ccfit, params, args, entityConverter), { ccfit.observable(MethodData(params.moduleId, params.method, args)) })
    }

    companion object {

        private fun <ResultT: Any, ReturnT> createCallAdapter(ctrl: CloudConfigCtrl, method: Method): EntityAdapter<ResultT, ReturnT> =
                try {
                    // Type parameters are erased, so the cast cannot check them at runtime.
                    ctrl.entityAdapter(method.genericReturnType, method.annotations) as EntityAdapter<ResultT, ReturnT>
                } catch (e: RuntimeException) {
                    throw methodError(method, e, "Unable to just call adapter for %s", method.genericReturnType)
                }

        private fun <EntityT: Any> createEntityConverter(ctrl: CloudConfigCtrl, method: Method, type: Type): EntityConverter<CoreEntity, EntityT> {
            val annotations = method.annotations
            return try {
                // A null converter makes !! throw NullPointerException, a RuntimeException, so it
                // is wrapped by methodError below like any lookup failure.
                ctrl.newEntityConverter<EntityT>(type, annotations)!!
            } catch (e: RuntimeException) {
                throw methodError(method, e, "Unable to just converter for %s", type)
            }
        }

        fun <ResultT: Any, ReturnT> parseAnnotations(ccfit: CloudConfigCtrl, method: Method, params: MethodParams): ServiceMethodInvoker<ResultT, ReturnT> {
            // The adapter must come first: its entityType() is the type the converter is looked up
            // for.
            val adapter = createCallAdapter<ResultT, ReturnT>(ccfit, method)
            val converter = createEntityConverter<ResultT>(ccfit, method, adapter.entityType())
            return ServiceMethodInvoker(ccfit, adapter, params, converter)
        }
    }
}
