package com.coloros.melrelio.home.viewmodel

import com.coloros.melrelio.home.net.response.HomeTips

/**
 * Loads the tips shown on the home page.
 */
suspend fun homeTipsDataDeferred(
    model: HomeViewModel,
): List<HomeTips> {
    // Delegates to the home repository and returns its list unchanged.
    return model.getHomeRepo().getHomeTipsList()
}
