/*
 * Card widget provider for the member card that forwards lifecycle events to the MemberCardManager
 * singleton, keyed by widgetCode. Subscribing a card adds it to the manager, unsubscribing deletes
 * it, and resuming refreshes that card's member info. The create, pause and destroy callbacks only
 * call the base class and log.
 */
package com.coloros.melrelio.card

import android.content.Context
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.member.card.MemberCardManager
import com.oplus.cardwidget.serviceLayer.AppCardWidgetProvider

/**
 * 家庭情况卡片
 */
class MemberCardProvider : AppCardWidgetProvider() {

    companion object {
        const val TAG = "MemberCardProvider"
    }

    override fun onCreate(): Boolean {
        AppLog.i(TAG, "onCreate start")
        // Called only for its side effect of creating the manager singleton before the base
        // onCreate runs.
        MemberCardManager.getInstance()
        AppLog.i(TAG, "onCreate end")
        return super.onCreate()
    }

    override fun getCardLayoutName(widgetCode: String): String? {
        AppLog.i(TAG,"getCardLayoutName widgetCode = $widgetCode")
        // Every widgetCode gets the same layout file.
        return "card_member.json"
    }

    override fun onCardCreate(context: Context, widgetCode: String) {
        super.onCardCreate(context, widgetCode)
        AppLog.i(TAG,"onCardCreate widgetCode = $widgetCode")
    }

    override fun onDestroy(context: Context, widgetCode: String) {
        super.onDestroy(context, widgetCode)
        AppLog.i(TAG,"onDestroy widgetCode = $widgetCode")
    }

    override fun onPause(context: Context, widgetCode: String) {
        super.onPause(context, widgetCode)
        AppLog.i(TAG,"onPause widgetCode = $widgetCode")
    }

    override fun onResume(context: Context, widgetCode: String) {
        AppLog.i(TAG,"onResume widgetCode = $widgetCode")
        // Refreshes only the card identified by widgetCode.
        MemberCardManager.getInstance().onResumeRefreshMemberCardInfo(widgetCode)
    }

    override fun subscribed(context: Context, widgetCode: String) {
        super.subscribed(context, widgetCode)
        AppLog.i(TAG,"subscribed widgetCode = $widgetCode")
        // Pairs with deleteMemberCard in unSubscribed, so each subscribed widgetCode stays
        // registered with the manager until it is unsubscribed.
        MemberCardManager.getInstance().addMemberCardWhenSub(widgetCode)
    }

    override fun unSubscribed(context: Context, widgetCode: String) {
        super.unSubscribed(context, widgetCode)
        AppLog.i(TAG,"unSubscribed widgetCode = $widgetCode")
        MemberCardManager.getInstance().deleteMemberCard(widgetCode)
    }
}
