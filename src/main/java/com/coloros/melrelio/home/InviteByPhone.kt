/*
 * Invites by phone number through the home ViewModel, with callbacks that show the max-time dialog
 * or an error dialog.
 */
package com.coloros.melrelio.home

/**
 * 依据手机号邀请
 *
 * @param phone 手机号
 */
internal suspend fun HomeActivity.inviteByPhone(phone: String) {
    getHomeViewModelOf(this).doInviteByAccount(
        phone,
        applicationContext,
        {
            showInviteMaxTimeDialogFor(this)
        },
        {
            showErrorDialogFor(this, it)
        }
    )
}
