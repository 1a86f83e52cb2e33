package com.coloros.familyguard.album.net.request

import androidx.annotation.Keep

/**
 * Asks for the storage route of a file: the album owner's space and the member who uploaded it.
 */
@Keep
data class ApplyRouteRequest(val albumOwnerId: String, val fileUploader: String)
