/*
 * Converts a query input into another form; contravariant in input, covariant in output.
 */
package com.heytap.nearx.tangramconfig.api

interface QueryConverter<in In, out Out> {
    fun convertQuery(input: In): Out
}
