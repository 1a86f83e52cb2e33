package com.coloros.melrelio.home

/**
 * Handles the card type passed in the intent; type 97 selects a member from the card.
 */
internal suspend fun processCardType(type: Int, activity: HomeActivity, widgetCode: String?) {
    when (type) {
        97 -> {
            val fromCard = activity.intent.getBooleanExtra("select_member_from_card", false)
            // A missing extra means false, and a null widget code is passed as empty.
            activity.selectMemberFromCard(widgetCode ?: "", fromCard)
        }
    }
}
