package com.coloros.melrelio.member.utils

import android.content.Context
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import com.coloros.melrelio.common.utils.DateFormatUtil
import com.coloros.melrelio.member.MemberStrings
import com.coloros.melrelio.member.bean.MemberBasicInfo

// ===== Data conversion =====

/**
 * Member display utility class.
 *
 * Provides functionality related to member display.
 */
object MemberDisplayUtils {

    fun toMemberBasicInfo(ov: FamilyMemberOV?): MemberBasicInfo? {
        if (ov == null) {
            return null
        }
        return MemberBasicInfo(
            ov.familyId?.toLong() ?: -1L,
            ov.userId,
            ov.userName ?: "",
            ov.accountName ?: "",
            ov.avatarUrl ?: ""
        )
    }

    // ===== Formatting =====

    /** Format timestamp */
    fun formatUsedTime(context: Context, timeMills: Long): String {
        return context.resources.getString(
            MemberStrings.USED_TIME_FORMAT,
            DateFormatUtil.formatYmdHmSlash(timeMills)
        )
    }

    /** Format current time */
    fun formatCurrentTime(context: Context): String {
        val now = System.currentTimeMillis()
        return formatUsedTimeText(context, now)
    }

    /** Format used time text */
    fun formatUsedTimeText(context: Context, timeMills: Long): String {
        // This produces the same string as formatUsedTime for the same timestamp.
        return context.resources.getString(
            MemberStrings.USED_TIME_FORMAT,
            DateFormatUtil.formatYmdHmSlash(timeMills)
        )
    }

    // ===== Content flag parsing =====

    /** Check if specified content flag is set (flags == -1 means no data, return false) */
    fun isFlagSet(flags: Int, flag: Int): Boolean {
        // -1 has every bit set, so without this check every flag would read as set.
        if (flags == -1) return false
        // Every bit of flag must be present. For example, flags 0b0110 with flag 0b0011 gives
        // false.
        return (flags and flag) == flag
    }
}
