package com.coloros.familyguard.home.viewmodel

import android.graphics.drawable.BitmapDrawable
import com.coloros.melrelio.home.MemberInfo

/**
 * Helper task for generating the avatar drawable used on the home card.
 *
 * Algorithm:
 * 1. Iterate through the member list to find the current user.
 * 2. Extract the avatar URL when found.
 * 3. Wrap the resolved bitmap into a BitmapDrawable.
 */
class AvatarIconTask(
    private val members: List<MemberInfo>,
    private val viewModel: HomeViewModel
) {

    /**
     * Builds the drawable for the current user avatar.
     */
    fun build(): BitmapDrawable {
        var avatarUrl: String? = null
        // The first member marked isSelf wins. If there is none, avatarUrl stays null and
        // getUserPhotoOf receives null.
        for (member in members) {
            if (member.isSelf) {
                avatarUrl = member.thumbUrl.toString()
                break
            }
        }
        val avatarIcon = viewModel.getUserPhotoOf(avatarUrl)
        // Passing resources lets the drawable use the display density instead of the default.
        return BitmapDrawable(viewModel.context.resources, avatarIcon)
    }
}
