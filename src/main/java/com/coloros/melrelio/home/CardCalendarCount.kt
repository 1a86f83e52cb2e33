package com.coloros.melrelio.home

/**
 * Loads the calendar count for the card.
 */
internal suspend fun loadCardCalendarCount(activity: HomeActivity): Int =
    activity.getHomeViewModelOf().loadCalendarCount()
