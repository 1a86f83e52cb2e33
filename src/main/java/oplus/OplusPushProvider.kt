/*
 * Implements PushProvider over HeytapPushManager. init sets up the SDK with the application, and
 * register passes the constant app credentials and turns the SDK's onRegister answer into the
 * callback's success or failure.
 */
package oplus

import android.app.Application
import android.content.Context
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.push.PushProvider
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService

/**
 * Push service of the phone maker's own devices (msp push).
 */
class OplusPushProvider : PushProvider {
    companion object {
        private const val TAG = "OplusPush"
        private const val APP_KEY = "YOUR_PUSH_APP_KEY"
        private const val APP_SECRET = "YOUR_PUSH_APP_SECRET"
    }

    override fun init(application: Application) {
        AppLog.info(TAG, "init")
        HeytapPushManager.init(application, false)
    }

    override fun register(context: Context, callback: PushProvider.PushCallback) {
        AppLog.info(TAG, "register")
        HeytapPushManager.register(context, APP_KEY, APP_SECRET, object : ICallBackResultService {
            override fun onRegister(responseCode: Int, registerID: String?) {
                AppLog.info(TAG, "register onRegister : $responseCode")
                // Only code 0 with a non-null id is success. Any other code, or 0 without an id,
                // goes to onFail as the code's decimal text, e.g. "0" in the latter case.
                if (responseCode == 0 && registerID != null) {
                    callback.onSuccess(registerID)
                } else {
                    callback.onFail(responseCode.toString())
                }
            }
        })
    }
}
