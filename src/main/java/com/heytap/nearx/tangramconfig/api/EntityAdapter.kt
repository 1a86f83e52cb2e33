/*
 * Turns a config entity into the value a proxied method returns: entityType() reports which entity
 * type the adapter expects, and adapt() builds the return value from the method name, its
 * MethodParams and the call arguments.
 */
package com.heytap.nearx.tangramconfig.api

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.bean.MethodParams
import java.io.IOException
import java.lang.annotation.Annotation
import java.lang.reflect.Type

interface EntityAdapter<ResultT, ReturnT> {

    fun entityType(): Type

    /**
     * Reading the entity may fail, so callers must handle IOException.
     */
    @Throws(IOException::class)
    fun adapt(name: String, params: MethodParams, args: Array<Any>): ReturnT

    /**
     * Picks an adapter for a method's return type and its annotations.
     */
    abstract class Factory {
        /**
         * Returns an [EntityAdapter] for [type].
         */
        abstract fun get(type: Type, annotations: Array<Annotation>, retrofit: TangramConfigCtrl): EntityAdapter<*, *>
    }
}
