/*
 * Single-method contract that turns a query of type In into Out.
 */
package com.heytap.baselib.cloudctrl.api

interface QueryConverter<In, Out> {
    fun convertQuery(query: In): Out
}
