/*
 * Forwards the holder to StitchBundles.fetch on the caller's thread and discards its result.
 */
package com.sylelix.garretec

import shared.SharedConfigHolder

fun asyncFetch(request: SharedConfigHolder) {
    StitchBundles.fetch(request)
}
