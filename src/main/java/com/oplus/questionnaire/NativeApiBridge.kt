/*
 * Gives the questionnaire page a JavaScript-callable method that receives the submit result as
 * JSON. Gson reads the JSON into SubmitResult. On a successful result, with a live activity and a
 * non-null serviceId, the service is stored as an ignored record and an UpdateModel is posted to
 * CdpDataProcessor's shared LiveData so observers can refresh.
 */
package com.oplus.questionnaire

import android.annotation.SuppressLint
import android.app.Activity
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.oplus.questionnaire.core.CdpDataProcessor
import com.oplus.questionnaire.data.bean.SubmitResult
import com.oplus.questionnaire.data.update.UpdateModel
import log.AppLogger

class NativeApiBridge(val activity: Activity, val serviceId: Int?) {

    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    fun submitHeytapWenjuan(result: String) {
        AppLogger.logDebugMessage("submitHeytapWenjuan result is =${result}")
        val submitResult = Gson().fromJson(result, SubmitResult::class.java)
        AppLogger.logDebugMessage("submitHeytapWenjuan submitResult is =${submitResult} ; serviceId = ${serviceId}")
        // An unsuccessful result, or an activity that is finishing or destroyed, records nothing
        // and notifies no one.
        if (activity.isDestroyed || activity.isFinishing || !submitResult.success) {
            return
        }
        serviceId?.let {
            CdpDataProcessor.insertIgnoreRecord(it)
            AppLogger.i("QuestionnaireActivity", "submitHeytapWenjuan notify update view")
            // postValue is used because JavascriptInterface methods run on a WebView background
            // thread, where setValue is not allowed.
            CdpDataProcessor.getUpdateLiveData().postValue(UpdateModel(serviceId, "问卷提交成功", 0))
        }
    }
}
