/*
 * Turns each key/value pair of a JSON object into a RequestData and hands the resulting list to a
 * callback, with all of this work done inside the block passed to ktxRunOnUi.
 */
package request

import android.text.TextUtils
import com.customer.feedback.sdk.feedbacka
import com.customer.feedback.sdk.model.RequestData
import org.json.JSONObject
import ui.ktxRunOnUi

object RequestDispatcher {

    @JvmStatic
    fun dispatchRequests(jsonObject: JSONObject) {
        this@RequestDispatcher.ktxRunOnUi {
            // If feedbacka.f is null, nothing is parsed and no callback is made.
            feedbacka.f?.let { callback ->
                val list = arrayListOf<RequestData>()
                jsonObject.keys().forEach { key ->
                    val valueStr = jsonObject.optString(key)
                    // Empty values are skipped, as are values for which fromString returns null,
                    // so the list may be empty.
                    if (!TextUtils.isEmpty(valueStr)) {
                        RequestData.fromString(key, valueStr)?.let {
                            list.add(it)
                        }
                    }
                }
                callback.onRequestMade(list)
            }
        }
    }
}
