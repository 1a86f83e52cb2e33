/*
 * Forwards three member-screen events to StatUtil. The subscribe event sends its value in a
 * one-entry map under an event code, and the other two report a single key with a Context.
 */
package app.analytics

import android.content.Context
import stat.StatUtil

object MemberEventTracker {
    @JvmStatic
    fun trackSubscribe(subscribe: Int) {
        StatUtil.reportObjectMap(
            "2018201",
            "event_member_subscribe",
            buildMap {
                put("subscribe", subscribe)
            }
        )
    }

    @JvmStatic
    fun trackOpenMemberDetail(context: Context) {
        StatUtil.reportSingleKey(context, "event_id_open_member_detail")
    }

    @JvmStatic
    fun trackEnterSort(context: Context) {
        StatUtil.reportSingleKey(context, "event_member_enter_sort")
    }
}
