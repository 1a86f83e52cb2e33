/*
 * Defines how a value of type R is built from an IDataSource of T together with a factory of
 * Observable instances, and a Factory that returns an adapter for a Type, its annotations and a
 * CloudConfigCtrl.
 */
package com.heytap.baselib.cloudctrl.api

import app.callback.NoArgFunction
import com.heytap.baselib.cloudctrl.CloudConfigCtrl
import com.heytap.baselib.cloudctrl.impl.IDataSource
import com.heytap.baselib.cloudctrl.observable.Observable
import java.lang.annotation.Annotation
import java.lang.reflect.Type

interface EntityAdapter<T, R> {
    fun entityType(): Type

    fun adapt(
        dataSource: IDataSource<T>,
        observableFactory: NoArgFunction<out Observable<*>>
    ): R

    abstract class Factory {
        abstract operator fun get(
            type: Type,
            annotations: Array<Annotation>,
            cloudConfigCtrl: CloudConfigCtrl
        ): EntityAdapter<*, *>
    }
}
