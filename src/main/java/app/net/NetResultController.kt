/*
 * Turns server failure codes into user feedback. Each code and message is logged first. Known
 * codes then get a short toast. Token-related codes also set flags in RequestRecordInfo and
 * restart the initiator main screen in a fresh task. Any code not listed in the when block is only
 * logged.
 */
package app.net

import android.content.Intent
import com.coloros.sharescreen.common.utils.IntentUtils
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.ToastUtils
import com.coloros.sharescreen.request.RequestApplication
import com.coloros.sharescreen.request.RequestRecordInfo
import res.StringRes2

/**
 * 网络请求结果统一处理类
 *
 */
object NetResultController {

    /**
     * 处理错误码
     */
    fun handleFailCode(code: Int, msg: String) {
        LogUtils.error("NetResultController", "dealFailCode() $code, $msg")
        // Codes not matched here get no toast and no navigation, so the log line above is the only
        // trace they leave.
        when (code) {
            1004001 -> handleCode1004001()
            1002001, 1002002 -> handleCode1002001()
            // Codes 1003001 to 1003004 set both token flags, while 1003006 and 1003007 set only
            // heytapTokenChanged; both groups then relaunch the initiator screen.
            1003001, 1003002,
            1003003, 1003004 -> handleTokenRefresh()
            1003006, 1003007 -> handleTokenChanged()
        }
    }

    private fun handleCode1002001() {
        ToastUtils.showShortToast(RequestApplication.appContext, StringRes2.failCode1002001)
    }

    private fun handleCode1004001() {
        ToastUtils.showShortToast(RequestApplication.appContext, StringRes2.failCode1004001)
    }

    /**
     * token更新
     */
    private fun handleTokenRefresh() {
        ToastUtils.showShortToast(RequestApplication.appContext, StringRes2.tokenRefresh)
        // Both flags are assigned before launchInitiatorMain is called, so they already hold their
        // new values when the activity is started.
        RequestRecordInfo.heytapRefresh = true
        RequestRecordInfo.heytapTokenChanged = true
        launchInitiatorMain()
    }

    /**
     * token变更处理
     */
    private fun handleTokenChanged() {
        ToastUtils.showShortToast(RequestApplication.appContext, StringRes2.tokenChanged)
        RequestRecordInfo.heytapTokenChanged = true
        launchInitiatorMain()
    }

    /**
     * 启动发起端主页面
     */
    private fun launchInitiatorMain() {
        val context = RequestApplication.appContext
        // The action is first checked against this package. If no activity here handles it,
        // nothing is started and only the toast remains.
        if (IntentUtils.isActivityActionSupported(
                        context, context.packageName, "sharescreen.intent.action.initiator.MAIN")) {
            val initiatorLauncherIntent = Intent("sharescreen.intent.action.initiator.MAIN")
            initiatorLauncherIntent.setPackage(context.packageName)
            // NEW_TASK is required when starting an activity from the application context, which
            // has no task of its own. CLEAR_TASK removes the task's existing activities, leaving
            // the initiator as its only screen.
            initiatorLauncherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(initiatorLauncherIntent)
        }
    }
}
