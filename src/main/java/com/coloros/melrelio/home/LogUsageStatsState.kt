/*
 * Asks the usage calculator singleton whether usage stats permission is granted and writes that
 * result into one info log line.
 */
package com.coloros.melrelio.home

import com.coloros.melrelio.common.log.AppLog
import com.oplus.usagecalculate.UsageCalculatorManager

/**
 * Logs the current usage stats permission state.
 */
internal suspend fun logUsageStatsPermission() {
    AppLog.i(
        "MemberDetailFragment", "agree show usage stats, but usageStatsPermission = " +
                UsageCalculatorManager.getInstance().hasUsageStatsPermission()
    )
}
