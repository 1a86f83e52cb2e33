/*
 * Copies originType into the shared reference only when the album-and-calendar count is exactly
 * one; any other count leaves it unchanged.
 */
package com.coloros.melrelio.home.viewmodel

import kotlin.jvm.internal.Ref.IntRef
import com.coloros.melrelio.common.log.AppLog

suspend fun updateInviteNotifyType(model: HomeViewModel, type: IntRef, originType: Int) {
    val size = model.getAlbumAndCalendarSize()
    AppLog.d("HomeViewModel", "inviteNotifyFlow mix size:$size")
    if (size == 1) {
        type.element = originType
    }
}
