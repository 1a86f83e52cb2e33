/*
 * Shows the member selection dialog for a card, where adding a member hands addMember a
 * calendar-count reload from the home ViewModel.
 */
package com.coloros.melrelio.home

import com.coloros.familyguard.member.card.MemberCardManager
import com.coloros.melrelio.member.card.select.MemberCardDialogManager

/**
 * 选择好友并开始邀请流程
 *
 * @param widgetCode 卡片ID
 * @param selfIsManager 自己是否是主人
 */
internal fun HomeActivity.selectMemberFromCard(widgetCode: String, selfIsManager: Boolean) {
    // On an add-member click, the card code and a cleared ignored flag are stored in
    // MemberCardManager before the invite-way dialog opens.
    MemberCardDialogManager.showSelectMember(
        activity = this,
        widgetCode = widgetCode,
        isSelfManager = selfIsManager,
        addMember = {
            addMember { getHomeViewModelOf(this@selectMemberFromCard).loadCalendarCount() }
        },
        onAddMemberClick = {
            MemberCardManager.pendingCardCode = widgetCode
            MemberCardManager.instructionIgnored = false
            this@selectMemberFromCard.showInviteWayDialog()
        }
    )
}
