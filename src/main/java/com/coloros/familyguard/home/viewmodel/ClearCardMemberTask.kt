package com.coloros.familyguard.home.viewmodel

import com.coloros.familyguard.member.card.MemberCardManager

/**
 * Clears card member information stored in [MemberCardManager].
 *
 * Algorithm:
 * 1. Delegate to the card manager to clear the card member information.
 */
class ClearCardMemberTask {

    /**
     * Performs the cleanup operation.
     */
    fun run() {
        // The state lives in the shared MemberCardManager instance, so every user of it sees the
        // cleared info.
        MemberCardManager.getInstance().clearCardMemberInfo()
    }
}
