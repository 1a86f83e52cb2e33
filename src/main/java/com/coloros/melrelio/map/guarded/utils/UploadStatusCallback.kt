package com.coloros.melrelio.map.guarded.utils

import app.fence.FenceEventTracker
import callback.ResultCallback
import com.coloros.melrelio.common.log.AppLog

/**
 * Logs the upload result and records it in tracking under the fence id and status string.
 */
class UploadStatusCallback(
    private val isLeave: Boolean, private val fenceId: Int,
    private val status: String
) : ResultCallback<Any?> {
    override fun onError(code: Int, message: String) {
        AppLog.e(MapFenceUtil.TAG, "uploadFenceStatus: $message code: $code")
        FenceEventTracker.trackFenceUpload(fenceId.toString(), status, code)
    }

    override fun onSuccess(result: Any?) {
        AppLog.i2(
            MapFenceUtil.TAG,
            "uploadFenceStatus success isLeave : $isLeave"
        )
            // Code 0 marks success in the same tracking event that onError fills with the error
            // code.
            FenceEventTracker.trackFenceUpload(fenceId.toString(), status, 0)
    }
}
