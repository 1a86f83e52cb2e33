package com.coloros.familyguard.detail

import com.coloros.melrelio.common.log.AppLog
import com.oplus.usagecalculate.UsageCalculatorManager

/**
 * Logs the usage stats permission after the user agreed to show usage stats.
 */
internal suspend fun logUsageStatsAgreed() {
    // Only logs the current permission value. It requests nothing and changes no state.
    AppLog.i("MemberDetailFragment", "agree show usage stats, but usageStatsPermission = "
            + UsageCalculatorManager.getInstance().hasUsageStatsPermission())
}
