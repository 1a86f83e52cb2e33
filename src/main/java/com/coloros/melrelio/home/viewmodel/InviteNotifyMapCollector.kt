/*
 * Forwards each upstream invite notify value downstream through an IntRef that starts at 0. Only a
 * value of 1 or 2, in a family of at most one member, can pass through. In that case the
 * album-and-calendar count is checked on the IO dispatcher, and then InviteNotifyRepo.emitZero is
 * called.
 */
package com.coloros.melrelio.home.viewmodel

import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.invite.InviteNotifyRepo
import kotlin.jvm.internal.Ref.IntRef
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Maps each invite notify type before passing it on to [collector].
 */
class InviteNotifyMapCollector(
    private var collector: FlowCollector<Int>,
    private val model: HomeViewModel,
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        var origin = value
        // The element defaults to 0, so a value of 3, or any value from a multi-member family, is
        // emitted as 0.
        val type = IntRef()
        if (value == 1 || value == 2) {
            // 一个人的家庭
            if (model.getFamilyMemberCount() <= 1) {
                withContext(Dispatchers.IO) {
                    updateInviteNotifyType(model, type, origin)
                }
                InviteNotifyRepo.emitZero()
            }
        }
        AppLog.d("HomeViewModel", "inviteNotifyFlow origin:$origin actual:$origin")
        collector.emit(type.element)
    }

}
