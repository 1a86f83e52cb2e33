/*
 * IntentService that reacts to a fence trigger. The PendingIntent from createPendingIntent starts
 * it with a fence id. onHandleIntent then records the trigger, loads the matching fence and asks
 * MapFenceUtil to re-judge its status, all on the service's worker thread.
 */
package com.coloros.melrelio.map.guarded.service

import android.app.IntentService
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.map.guarded.data.LocationFenceDatabase
import com.coloros.melrelio.map.guarded.utils.MapFenceUtil
import app.fence.FenceEventTracker

/**
 * 围栏离开，服务
 */
class LeftFenceService(name: String = "leftFenceNotification") : IntentService(name) {

    companion object {
        private const val TAG = "FenceMap_LeftFenceService"

        fun createPendingIntent(fenceId: Int): PendingIntent {
            val intent = Intent()
            // The key, leading space included, must match the one read in onHandleIntent.
            intent.putExtra(" fence_id", fenceId)
            intent.component = ComponentName(BaseApplication.getAppContext().packageName,
                    LeftFenceService::class.java.name)
            intent.flags = 0x01000000 or Intent.FLAG_INCLUDE_STOPPED_PACKAGES
            // fenceId as request code keeps one PendingIntent per fence, and FLAG_MUTABLE lets a
            // sender fill in extras such as "entering".
            return PendingIntent.getService(BaseApplication.getAppContext(), fenceId,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        }
    }
    override fun onHandleIntent(intent: Intent?) {
        if (intent == null) {
            return
        }

        val bundle = intent.extras ?: return
        val fenceId = bundle.getInt(" fence_id", -1)
        val isEnter = bundle.getBoolean("entering", true)
        AppLog.i(TAG, "onHandleIntent fenceId : $fenceId isEnter : $isEnter")
        // Tracking runs before the -1 check, so a missing id is still recorded. Entering maps to
        // "0" and leaving to "1"; a missing flag counts as entering.
        FenceEventTracker.trackFenceTrigger(fenceId.toString(), if (isEnter) "0" else "1")
        if (fenceId == -1) {
            return
        }

        val locationFence = LocationFenceDatabase.getInstance().fenceDao.getFenceBySourceId(fenceId)
        if (locationFence != null) {
            MapFenceUtil.judgeCurrentStatus(locationFence)
        }
    }
}
