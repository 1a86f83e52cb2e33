/*
 * Bundles a UserRoute, a SpaceApply and a SliceRule, all non-null, into one value.
 */
package com.coloros.melrelio.album.net.response

import androidx.annotation.Keep

@Keep
data class RouteAndSpaceResponse(
    val userRoute: UserRoute,
    val spaceApply: SpaceApply,
    val sliceRule :SliceRule
)
