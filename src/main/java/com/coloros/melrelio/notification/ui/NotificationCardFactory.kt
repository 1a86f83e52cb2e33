/*
 * Chooses which notification card view to build for a NotificationDetail by matching its
 * instructionType against fixed groups of codes in one when expression, and returns the card typed
 * as the NotificationCommonCardView base. Each branch builds a fresh card from the given Context.
 * Only a few branches also hand the card the parent Activity or the possibly null
 * NotificationDetailFragment. A code found in no group falls back on the detail's separate type
 * field. The factory keeps no state, so every call is independent and builds a new view.
 */
package com.coloros.melrelio.notification.ui

import android.app.Activity
import android.content.Context
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.familyguard.notification.ui.NotificationDetailFragment
import com.coloros.melrelio.notification.ui.card.NotificationAnotherPermissionForChildNoteCardView
import com.coloros.melrelio.notification.ui.card.NotificationAppLimitCardView
import com.coloros.melrelio.notification.ui.card.NotificationAppLimitChangeParentCardView
import com.coloros.melrelio.notification.ui.card.NotificationAppLimitSetCardView
import com.coloros.melrelio.notification.ui.card.NotificationChildShareDataRequestCardView
import com.coloros.melrelio.notification.ui.card.NotificationCloseShareDataRequestCardView
import com.coloros.melrelio.notification.ui.card.NotificationCloseShareDataResultCardView
import com.coloros.melrelio.notification.ui.card.NotificationCloseSystemLimitCardView
import com.coloros.melrelio.notification.ui.card.NotificationCommonCardView
import com.coloros.melrelio.notification.ui.card.NotificationConfigLocationCardView
import com.coloros.melrelio.notification.ui.card.NotificationDelayAppUsageCardView
import com.coloros.melrelio.notification.ui.card.NotificationDelayPhoneUsageCardView
import com.coloros.melrelio.notification.ui.card.NotificationDisableTimeCardView
import com.coloros.melrelio.notification.ui.card.NotificationDisableTimeChangeParentCardView
import com.coloros.melrelio.notification.ui.card.NotificationDisableTimeSetCardView
import com.coloros.melrelio.notification.ui.card.NotificationEnterFenceCardView
import com.coloros.melrelio.notification.ui.card.NotificationExitManagerResponseCardView
import com.coloros.melrelio.notification.ui.card.NotificationFenceCardView
import com.coloros.melrelio.notification.ui.card.NotificationGroupCardView
import com.coloros.melrelio.notification.ui.card.NotificationGuardianPermissionNoteCardView
import com.coloros.melrelio.notification.ui.card.NotificationHealthHeartAbnormalCardView
import com.coloros.melrelio.notification.ui.card.NotificationHealthOpenPermissionCardView
import com.coloros.melrelio.notification.ui.card.NotificationLimitHasTakenEffectCardView
import com.coloros.melrelio.notification.ui.card.NotificationMessageCardView
import com.coloros.melrelio.notification.ui.card.NotificationOpenSystemLimitCardView
import com.coloros.melrelio.notification.ui.card.NotificationPermissionNoteCardView
import com.coloros.melrelio.notification.ui.card.NotificationPermissionRequestCardView
import com.coloros.melrelio.notification.ui.card.NotificationDorreTraCardView
import com.coloros.melrelio.notification.ui.card.NotificationDorreTraChangeParentCardView
import com.coloros.melrelio.notification.ui.card.NotificationDorreTraSetCardView
import com.coloros.melrelio.notification.ui.card.NotificationRemoveLimitRequestCarView
import com.coloros.melrelio.notification.ui.card.NotificationRemoveLimitResponseCarView
import com.coloros.melrelio.notification.ui.card.NotificationSecurityCardView
import com.coloros.melrelio.notification.ui.card.NotificationShareDataCardView
import com.coloros.melrelio.notification.ui.card.NotificationShareDataCommonCardView
import com.coloros.melrelio.notification.ui.card.NotificationShareDataInviteCardView
import com.coloros.melrelio.notification.ui.card.NotificationTumbleReminderCardView
import com.coloros.melrelio.notification.ui.card.NotificationUpdateAppCardView
import com.coloros.melrelio.notification.ui.card.NotificationUsagePermissionCardView
import com.coloros.melrelio.notification.ui.card.NotificationVideoCallInviteCardView
import com.coloros.melrelio.notification.utils.NotificationGsonUtils

/**
 * Stateless singleton, so callers use createCardView directly without creating an instance.
 */
object NotificationCardFactory {
    /**
     * Nothing here calls bind on the returned card, so filling its content is left to the caller.
     * The method reads only instructionType, type and, for code 161204, senderData. fragment may
     * be null and is passed as given to the three branches that take it. parentActivity is stored
     * by only two card kinds.
     */
    fun createCardView(
        context: Context,
        notificationDetail: NotificationDetail,
        fragment: NotificationDetailFragment?,
        parentActivity: Activity
    ): NotificationCommonCardView {
        // when takes the first matching branch, so a code listed again in a later group would
        // never reach it. A new code must therefore be added to exactly one group.
        val cardView = when (notificationDetail.instructionType) {
            //文本消息
            102001,
            102003 -> {
                NotificationMessageCardView(context)
            }
            // Comma-separated codes in one branch all share the same card class. The trailing
            // comma before -> is allowed syntax and adds no extra case.
            122113,
            122114,
            122115,
            122128,
            -> {
                NotificationAppLimitSetCardView(context)
            }

            122236,
            122237,
            122238,
            122239,
            -> {
                NotificationAppLimitChangeParentCardView(context)
            }

            123213,
            123214,
            123215,
            123227,
            -> {
                NotificationAppLimitCardView(context)
            }

            123224 -> {
                NotificationDelayAppUsageCardView(context)
            }

            // Codes from different leading ranges (123228, 133227, 293209) map to one card, so the
            // grouping follows the card class rather than the numeric range.
            123228,
            133227,
            293209,
            -> {
                NotificationLimitHasTakenEffectCardView(context)
            }

            132116,
            -> {
                NotificationDisableTimeSetCardView(context)
            }

            132233,
            -> {
                NotificationDisableTimeChangeParentCardView(context)
            }

            133225,
            133226,
            -> {
                NotificationDisableTimeCardView(context)
            }

            //设置允许的安全区域
            143119,
            -> {
                NotificationFenceCardView(context)
            }

            //孩子进出安全区域
            143120 -> {
                NotificationEnterFenceCardView(context)
            }

            //反诈
            153120 -> {
                NotificationSecurityCardView(context)
            }

            // This is the only branch that reads the payload: senderData is parsed, and the card
            // class depends on whether a child avatar URL is present.
            161204 -> {
                val body = NotificationGsonUtils.parseAnotherSubscribeForAnother(
                    notificationDetail.senderData
                )
                // A null parse result makes the safe call yield null, and isNullOrEmpty is then
                // true. So a missing payload, a null URL or an empty URL all lead to
                // NotificationAnotherPermissionForChildNoteCardView. Only a non-empty URL picks
                // the share-data request card.
                if (!body?.childAvatarUrl.isNullOrEmpty()) {
                    // This is the only card that receives both the parent Activity and the
                    // fragment.
                    NotificationChildShareDataRequestCardView(context).apply {
                        this.activity = parentActivity
                        this.notificationDetailFragment = fragment
                    }
                } else {
                    NotificationAnotherPermissionForChildNoteCardView(context)
                }
            }
            // Thirteen codes share the guardian permission note card, which receives the parent
            // Activity but not the fragment.
            161205,
            161206,
            161207,
            161208,
            161209,
            161211,
            162207,
            162208,
            162209,
            163213,
            171206,
            171207,
            283201,
            -> {
                NotificationGuardianPermissionNoteCardView(context).apply {
                    this.activity = parentActivity
                }
            }
            161210 -> {
                // Receives only the fragment, which may be null, and no Activity.
                NotificationShareDataInviteCardView(context).apply {
                    this.fragment = fragment
                }
            }
            162201 -> {
                NotificationPermissionRequestCardView(context)
            }
            163202 -> {
                NotificationPermissionNoteCardView(context)
            }
            163211 -> {
                NotificationShareDataCardView(context)
            }

            163212 -> {
                NotificationShareDataCommonCardView(context)
            }
            171205 -> {
                NotificationGroupCardView(context)
            }
            174209 -> {
                NotificationExitManagerResponseCardView(context)
            }

            // Both codes build the same video call invite card.
            231201, 231202 -> {
                NotificationVideoCallInviteCardView(context)
            }

            242201 -> {
                // Like the share-data invite card, this one receives only the possibly null
                // fragment.
                NotificationConfigLocationCardView(context).apply {
                    this.fragment = fragment
                }
            }

            242202 -> {
                NotificationUsagePermissionCardView(context)
            }
            242203 -> {
                NotificationHealthOpenPermissionCardView(context)
            }
            253101 -> {
                NotificationTumbleReminderCardView(context)
            }
            253102 -> {
                NotificationHealthHeartAbnormalCardView(context)
            }
            261201 -> {
                NotificationUpdateAppCardView(context)
            }
            292101,
            292102,
            -> {
                NotificationDorreTraSetCardView(context)
            }
            292210,
            292211,
            -> {
                NotificationDorreTraChangeParentCardView(context)
            }
            293203,
            293205,
            -> {
                NotificationDorreTraCardView(context)
            }
            293207,
            -> {
                NotificationDelayPhoneUsageCardView(context)
            }
            // Each remaining code maps to a single card built from the Context alone.
            302206 -> {
                NotificationRemoveLimitResponseCarView(context)
            }
            302208 -> {
                NotificationCloseShareDataResultCardView(context)
            }
            303202 -> {
                NotificationOpenSystemLimitCardView(context)
            }
            303204 -> {
                NotificationCloseSystemLimitCardView(context)
            }
            303205 -> {
                NotificationRemoveLimitRequestCarView(context)
            }
            303207 -> {
                NotificationCloseShareDataRequestCardView(context)
            }
            else -> {
                // Reached for any instructionType not listed above. type is a separate field from
                // instructionType, and any value other than 2 gives the bare base card.
                if (notificationDetail.type == 2) {
                    //未知类型消息都按照文本消息处理
                    NotificationMessageCardView(context)
                } else {
                    // For example, instructionType 999999 with type 1 ends here and returns the
                    // NotificationCommonCardView base class itself.
                    NotificationCommonCardView(context)
                }
            }
        }
        return cardView
    }
}
