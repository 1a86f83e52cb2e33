/*
 * Adapts the HeyTap UPS SDK to the app's PushProvider interface. init runs first: outside the
 * release environment it sets a test host, then it initializes the SDK with region "CN". register
 * then passes the SDK's registration outcome on to the given PushCallback.
 */
package push.thirdparty

import android.app.Application
import android.content.Context
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.network.EnvironmentSwitch
import com.coloros.melrelio.push.PushProvider
import com.heytap.ups.HeyTapUPSManager
import com.heytap.ups.callback.HeyTapUPSRegisterCallBack

class HeyTapPushProvider : PushProvider {
    companion object {
        private const val TAG = "ThirdPush"
    }

    override fun init(application: Application) {
        AppLog.info(TAG, "init")
        if (!EnvironmentSwitch.isReleaseEnvironment()) {
            AppLog.info(TAG, "init test environment")
            HeyTapUPSManager.getInstance().setTestHost("https://push-client.test.example")
        }
        HeyTapUPSManager.getInstance().init(application, "CN")
    }

    override fun register(context: Context, pushRegisterListener: PushProvider.PushCallback) {
        AppLog.info(TAG, "register")
        HeyTapUPSManager.getInstance().register(object : HeyTapUPSRegisterCallBack {
            // On success the errorcode string is handed to onSuccess, and if it is null neither
            // callback fires. On failure onFail always receives "-1" instead of the SDK's
            // errorcode.
            override fun onRegisterFinished(isSuccess: Boolean, errorcode: String?) {
                AppLog.info(TAG, "register onRegisterFinished : $isSuccess")
                if (isSuccess) {
                    errorcode?.let { pushRegisterListener.onSuccess(errorcode) }
                } else {
                    pushRegisterListener.onFail("-1")
                }
            }
        })
    }
}
