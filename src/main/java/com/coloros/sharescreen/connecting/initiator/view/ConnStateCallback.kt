/*
 * Listener that finishes the share activity with RESULT_OK when the call is reported as rejected.
 */
package com.coloros.sharescreen.connecting.initiator.view

import android.app.Activity
import app.channel.ShareCallListener
import com.coloros.sharescreen.common.utils.LogUtils
import kotlinx.coroutines.launch

class ConnStateCallback(private val activity : StartShareActivity) : ShareCallListener {
    override fun onCallRejected() {
        LogUtils.log("StartShareActivity", "connStateCallback onConnectSuccessSync()")
        // Setting the result and finishing are launched as a coroutine in the activity's scope
        // instead of running directly in the callback.
        activity.launch {
            activity.setResult(Activity.RESULT_OK)
            LogUtils.log("StartShareActivity", "Finish activity when connect success.")
            activity.finish()
        }
    }
}
