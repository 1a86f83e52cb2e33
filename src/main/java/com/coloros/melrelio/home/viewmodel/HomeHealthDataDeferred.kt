package com.coloros.melrelio.home.viewmodel

/**
 * Loads the health data of the home page.
 */
suspend fun homeHealthDataDeferred(
    model: HomeViewModel,
) {
    // Returns Unit, so callers get no data back from here.
    model.getHealthDataOf()
}
