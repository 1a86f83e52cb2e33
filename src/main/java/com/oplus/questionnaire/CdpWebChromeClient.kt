/*
 * Logs the WebView's load progress and, the first time it reaches 100 while pendingReload is
 * false, posts a call to the activity's animateContentIn on the loading view, delayed by 200 ms.
 */
package com.oplus.questionnaire

import android.webkit.WebChromeClient
import android.webkit.WebView
import log.AppLogger

class CdpWebChromeClient(val activity: CdpH5Activity): WebChromeClient() {

    companion object {
        fun notifyLoadComplete(activity: CdpH5Activity) {
            activity.animateContentIn(activity)
        }
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        AppLogger.i("QuestionnaireActivity", "onProgressChanged $newProgress")

        // pendingReload is set before posting and is never cleared here, so later 100% reports
        // post nothing. If loadingView is null the flag is still set, but no call is posted.
        if (newProgress == 100 && !activity.pendingReload) {
            activity.pendingReload = true
            activity.loadingView?.postDelayed(
                { notifyLoadComplete(activity) }, 200)
        }
    }
}
