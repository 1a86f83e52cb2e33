package com.coloros.familyguard.home.viewmodel

import com.coloros.familyguard.member.card.MemberCardManager

/**
 * Another task that clears card member information stored in [MemberCardManager].
 *
 * Algorithm:
 * 1. Delegate to the card manager to clear the card member information.
 */
class ClearCardMemberRetryTask {

    /**
     * Executes the cleanup operation.
     */
    fun run() {
        // This is the same call as ClearCardMemberTask. Both act on the one shared
        // MemberCardManager instance.
        MemberCardManager.getInstance().clearCardMemberInfo()
    }
}
