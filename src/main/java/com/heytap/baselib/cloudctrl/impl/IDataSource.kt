/*
 * Declares a source that returns all its entities as a list.
 */
package com.heytap.baselib.cloudctrl.impl

internal interface IDataSource<T : Any> {

    fun queryEntities(): List<T>
}
