/*
 * Logs whether the library's upload check succeeded or failed, under the LoggerManger tag, without
 * changing state or triggering anything.
 */
package com.coloros.melrelio.common.log

import traceupload.TraceCallbacks

class UploadCheckListener : TraceCallbacks.CheckResultListener {
    override fun onCheckFailed(errorMsg: String?) {
        AppLog.i("LoggerManger", "check upload failed! errorMsg = $errorMsg")
    }

    override fun onCheckSuccess() {
        AppLog.i("LoggerManger", "check upload success")
    }

}
