/*
 * Shows a notification card for a request to close data sharing. bind keeps the detail and parses
 * its sender data twice, once for the subtitle and once for the body text. Both name the content
 * whose flags differ between the old and new values. State updates switch the displayed state, and
 * state 1 also posts the sender's user id in the background after a delay.
 */
package com.coloros.melrelio.notification.ui.card

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.resources.ResourceIds
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.member.manager.MemberManager
import com.coloros.melrelio.notification.bean.InstructionShareDataCloseRequestBean
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationDetailDataShareContentBinding
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NotificationCloseShareDataRequestCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NotificationCommonCardView(context, attrs, defStyleAttr) {

    lateinit var contentBinding: NotificationDetailDataShareContentBinding
    /**
     * bind keeps this so that onContentUpdated can read the user id later; it stays null until the
     * first bind.
     */
    var notificationDetail: NotificationDetail? = null

    override fun createContentView(inflater: LayoutInflater): View {
        contentBinding = NotificationDetailDataShareContentBinding.inflate(inflater)
        return contentBinding.root
    }

    /**
     * The card shows display state 4 until a content update arrives.
     */
    override fun initView(context: Context) {
        super.initView(context)
        applyState(4)
    }

    /**
     * Only states 0 and 1 are handled; any other state reaches only the superclass call.
     */
    override fun onContentUpdated(state: Int, status: Int) {
        super.onContentStateChanged(state)
        when (state) {
            1 -> {
                applyState(1)
                // Runs on GlobalScope, so it outlives this view. The user id is taken before
                // the 2 s delay, so a rebind in the meantime does not change it. A
                // null userId posts nothing.
                val userId = notificationDetail?.userId
                GlobalScope.launch(Dispatchers.IO){
                    delay(2000)
                    userId?.run {
                        MemberManager.postUserId(this)
                    }
                }
            }
            0 -> {
                applyState(0)
            }
        }
    }

    /**
     * Stores the detail before setting the title and content, which both come from the same sender
     * data.
     */
    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        this.notificationDetail = notificationDetail
        updateTitle(notificationDetail)
        updateContent(notificationDetail)
    }

    @SuppressLint("StringFormatMatches")
    private fun updateContent(notificationDetail: NotificationDetail) {
        AppLog.d(TAG, "updateContent notificationDetail : $notificationDetail")
        val bean: InstructionShareDataCloseRequestBean? =
            NotificationGsonUtils.parseShareDataCloseRequest(notificationDetail.senderData)
        bean?. run {
            // Keeps the bits that differ; for example, old 0x7 and new 0x3 give 0x4. A failed
            // parse leaves the body text unchanged.
            val change = oldSubscribeContent xor this.subscribeContent
            val value = NotificationStringUtils.getContentName(change)
            contentBinding.contentText.text = NotificationStringUtils.getContext().resources.getString(
                ResourceIds.closeShareContent,
                value
            )
        }
    }

    private fun updateTitle(notificationDetail: NotificationDetail) {
        val bean: InstructionShareDataCloseRequestBean? =
            NotificationGsonUtils.parseShareDataCloseRequest(notificationDetail.senderData)
        bean?. run {
            // Does the same calculation as updateContent, but the result goes into the subtitle
            // along with the sender's name.
            val change = oldSubscribeContent xor this.subscribeContent
            val value = NotificationStringUtils.getContentName(change)
            binding.subtitleView.text = context.getString(
                ResourceIds.closeShareTitle, notificationDetail.userName, value
            )
        }
    }


   override fun hasInstructionStatus(): Boolean {
                return true
 }
    companion object {
        private const val TAG = "NotificationCloseShareDataRequestCardView"
    }
}
