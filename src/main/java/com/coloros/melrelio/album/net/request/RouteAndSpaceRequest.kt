/*
 * Carries a requested space amount in megabytes together with the space owner's identifier.
 */
package com.coloros.melrelio.album.net.request

import androidx.annotation.Keep

@Keep
data class RouteAndSpaceRequest(val spaceCountMB: Int, val spaceOwnerId: String)
