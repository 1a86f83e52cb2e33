package com.coloros.melrelio.home

import com.coloros.melrelio.R

/**
 * Loads the settings icon and shows it on the settings menu item.
 */
internal suspend fun updateSettingsIcon(activity: HomeActivity) {
    val icon = activity.getHomeViewModelOf().getAvatarICON()
    activity.setSettingsIcon(icon)
    // If the toolbar has no menu or item, only the stored icon changes.
    activity.getToolbarOf().getMenu()?.findItem(R.id.menu_settings)?.icon = icon
}
