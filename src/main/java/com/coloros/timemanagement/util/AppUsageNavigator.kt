/*
 * Routes clicks on time-management items to settings screens and opens the app usage list. A click
 * picks a page id and an activity class by the item's type code, reports the page to statistics,
 * then starts that activity with the user id and family id taken from the caller's intent.
 */
package com.coloros.timemanagement.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import model.TimeManagerItemBean
import com.coloros.timemanagement.model.AppTimeUsageItemBean
import com.coloros.timemanagement.ui.UsageListActivity
import stat.StatUtil

object AppUsageNavigator {

    fun dispatchClickEvent(context: Context?, intent: Intent?, item: TimeManagerItemBean) {
        // Codes 1, 2 and 3 each map to one page id and one activity class name; any other code is
        // ignored.
        when(item.typeCode) {
            1 -> {
                // When the incoming intent is null, userId and familyId are both passed on as
                // null; a missing familyId extra becomes 0.
                launchActivity(context, "event_click_applimit",
                    intent?.getStringExtra("userId"), intent?.getLongExtra("familyId", 0),
                    "com.coloros.familyguard.applimit.ui.AppLimitSettingActivity")
            }
            2 -> {
                launchActivity(context, "event_click_disabledtime",
                    intent?.getStringExtra("userId"), intent?.getLongExtra("familyId", 0),
                    "com.coloros.melrelio.disabletime.ui.DisabledTimePreferenceActivity")
            }
            3 -> {
                launchActivity(context, "event_click_dorretra",
                    intent?.getStringExtra("userId"), intent?.getLongExtra("familyId", 0),
                    "com.coloros.familyguard.phonelimit.ui.DorreTraSettingActivity")
            }
            else -> {

            }
        }
    }
    @SuppressLint("ImplicitIntentDetector")
    private fun launchActivity(activity: Context?, pageId: String, userId: String?, familyId: Long?, componentName: String) {
        StatUtil.reportPage(activity, pageId, 1, userId)
        val intent = Intent(activity, Class.forName(componentName))
        intent.putExtra("familyId", familyId)
        intent.putExtra(
            "userId", userId)
        activity?.startActivity(intent)
    }

    fun openUsageList(
        context : Context,
        infoList: List<AppTimeUsageItemBean?>,
        uid: String
    ) {
        // The list is copied into a new ArrayList, so later additions or removals on the caller's
        // list are not seen by the usage list screen.
        UsageListActivity.start(
            context,
            ArrayList<AppTimeUsageItemBean?>(infoList),
            uid
        )
    }
}
