/*
 * Lets callers fetch card-member info by card number from a coroutine by delegating to the
 * MemberCardManager singleton.
 */
package member.card

import android.content.Context
import com.coloros.melrelio.common.groupmanager.card.entity.CardMemberInfo
import com.coloros.familyguard.member.card.MemberCardManager

class MemberCardRepository(private val context: Context) {

    suspend fun getCardMemberInfo(cardNumber: String): CardMemberInfo? {
        return MemberCardManager.getInstance().getCardMemberInfo(cardNumber)
    }

}
