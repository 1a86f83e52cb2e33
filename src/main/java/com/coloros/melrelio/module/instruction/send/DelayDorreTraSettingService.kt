/*
 * An IntentService whose onHandleIntent takes no action on any intent it receives.
 */
package com.coloros.melrelio.module.instruction.send

import android.app.IntentService
import android.content.Intent

class DelayDorreTraSettingService : IntentService("DelayDorreTraSettingService") {
    private companion object {}

    override fun onHandleIntent(intent: Intent?) {
    }
}
