package com.coloros.melrelio.home

import kotlinx.coroutines.delay

/**
 * Waits one second, then refreshes the home view model.
 */
internal suspend fun refreshAlbumAfterDelay(activity: HomeActivity) {
    // Cancelling the coroutine during this second skips the refresh.
    delay(1000)
    activity.getHomeViewModelOf().refreshCurrentFamily(false)
}
