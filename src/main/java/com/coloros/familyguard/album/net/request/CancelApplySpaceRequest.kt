package com.coloros.familyguard.album.net.request

import androidx.annotation.Keep

/**
 * Gives back space applications (applyId) made in the owner's cloud space.
 */
@Keep
data class CancelApplySpaceRequest(val spaceOwnerId: String, val applyIds: List<String>)
