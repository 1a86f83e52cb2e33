package com.coloros.familyguard.member.utils

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

/**
 * The component switch that MemberManager applies on Android 12 and later: true enables the
 * component, false disables it; the running process is kept.
 */
object ComponentStateUtil {

    @JvmStatic
    fun applyComponentFlag(context: Context, component: ComponentName, enabled: Boolean) {
        val state = if (enabled) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        } else {
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }
        context.packageManager.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP)
    }
}
