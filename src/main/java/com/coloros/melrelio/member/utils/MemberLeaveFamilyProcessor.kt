package com.coloros.melrelio.member.utils

import com.coloros.familyguard.member.manager.MemberManager

/**
 * Hands a member's leave-family notice on to MemberManager's user-id channel (the one the closed
 * share-data notices post to), while started.
 */
class MemberLeaveFamilyProcessor {

    @Volatile
    private var started = false

    fun start() {
        started = true
    }

    fun stop() {
        started = false
    }

    fun leave(userId: String) {
        if (started) {
            MemberManager.postUserId(userId)
        }
    }
}
