/*
 * Logs a warning that showing usage stats was agreed, with whether the usage calculator currently
 * reports usage stats permission.
 */
package com.coloros.melrelio.member

import com.coloros.melrelio.common.log.AppLog
import com.oplus.usagecalculate.UsageCalculatorManager

fun logUsageStatsAgreed() {
    AppLog.w("MemberDetailFragment", "agree show usage stats, but usageStatsPermission = " + UsageCalculatorManager.getInstance().hasUsageStatsPermission())
}
