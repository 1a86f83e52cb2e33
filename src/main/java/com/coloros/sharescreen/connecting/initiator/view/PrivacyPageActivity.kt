/*
 * Holds a screen-share request behind a privacy-policy prompt, then moves on to the next screen.
 * onCreate reads a next-step flag and an SDK parcelable from the saved state or the launch intent
 * into the view model. If the package check and the policy util both ask for the dialog,
 * waitingLiveData turns true and its observer shows the bottom sheet; otherwise switchToNext runs
 * at once. Agreeing runs switchToNext after 300 ms, which either starts an apply request with a
 * loading dialog and timeout or jumps to the in-calling screen. Each ending path goes through
 * finish, which stops the timer and hides loading.
 */
package com.coloros.sharescreen.connecting.initiator.view

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import callbacks.ResultCallback
import app.compat.BrandManager
import com.coloros.sharescreen.R
import com.coloros.sharescreen.common.base.BaseVMActivity
import com.coloros.sharescreen.common.extensions.isActivityRunning
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.PrivacyPolicyAlertUtil
import com.coloros.sharescreen.common.utils.PrivacyPolicyAlertUtil.PrivacyPolicyCallback
import com.coloros.sharescreen.common.utils.ToastUtils
import com.coloros.sharescreen.connecting.initiator.DialogHelper
import com.coloros.sharescreen.connecting.initiator.viewmodel.PrivacyPageViewModel
import com.coloros.sharescreen.connecting.roleswitch.RoleSwitcher
import com.coloros.sharescreen.request.RequestRecordInfo
import com.coloros.sharescreen.statemanager.StateManager
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.oplus.sharescreen.sdk.bean.InCallingInfo
import com.oplus.sharescreen.sdk.bean.WaitingInfo
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PrivacyPageActivity : BaseVMActivity<PrivacyPageViewModel>(false) {

    companion object {
        const val TAG = "PrivacyPageActivity"
    }

    /**
     * Kept so the observer shows the dialog only once and so onResume and onDestroy can dismiss
     * it; it is never set back to null.
     */
    private var privacyDialog: COUIBottomSheetDialog? = null

    /**
     * Registered with PrivacyPolicyAlertUtil only when the dialog is shown, and cleared in
     * onDestroy.
     */
    private val statementCallback = object : PrivacyPolicyCallback {
        override fun onAgreed() {
            LogUtils.logTrace(TAG, "onAgree")
            viewModel.waitingLiveData.postValue(false)
            launch {
                delay(300)
                switchToNext()
            }
        }
    }

    // 请求投屏回调
    private val requestCallback = object: ResultCallback {
        override fun onSuccess() {
            // The share goes on: the waiting screen opens only while the sharing flag is set.
            if (this@PrivacyPageActivity.isActivityRunning() && RequestRecordInfo.isSharing) {
                RoleSwitcher.jumpWaiting(this@PrivacyPageActivity, viewModel.extras, packageName)
                finish()
            }
        }

        // The sharing flag set in switchToNext is cleared even if the page is gone; the toast and
        // finish happen only while the activity runs.
        override fun onFailure(errorCode: Int) {
            RequestRecordInfo.isSharing = false
            if (this@PrivacyPageActivity.isActivityRunning()) {
                ToastUtils.showShortToast(this@PrivacyPageActivity, R.string.request_fail)
                finish()
            }
        }
    }

    override fun getViewModelClass(): Class<PrivacyPageViewModel> {
        return PrivacyPageViewModel::class.java
    }

    override fun initView() {}

    fun isFullScreen(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy_page
    }

    /**
     * 判断处理的请求是否有效
     */
    private fun isValidNextFlag(nextFlag: Int): Boolean {
        // Only these two values pass, so the default 0 used for a missing extra is rejected, and
        // so is 2.
        return nextFlag == 1 || nextFlag == 3
    }

    /**
     * Created by showSwitchLoading and dismissed, but never cleared, by dismissSwitchLoading.
     */
    private var switchLoadingDialog: AlertDialog? = null
    private fun showSwitchLoading() {
        // No dialog is made when the activity is not running, so a later dismiss acts on an
        // earlier dialog or on null.
        if (!isActivityRunning()) return
        LogUtils.logTrace(TAG, "showSwitchLoading")
        switchLoadingDialog = DialogHelper.showDialog(this, R.string.discovering_loading)
    }

    private fun dismissSwitchLoading() {
        LogUtils.logTrace(TAG, "dismissSwitchLoading")
        switchLoadingDialog?.dismiss()
    }

    override fun initViews() {
        viewModel.waitingLiveData.observe(this, Observer {
            // The null check stops a second sheet when LiveData hands the latest true to the
            // observer again, for example when the lifecycle restarts.
            if (it && privacyDialog == null) {
                PrivacyPolicyAlertUtil.setCallback(statementCallback)
                privacyDialog = PrivacyPolicyAlertUtil.showPrivacyDialog(this)
            }
        })
        viewModel.dismissLiveData.observe(this, Observer {
            if (it) {
                showLoadingLayout(true)
            }
        })
        // This is the end path for an apply request that never calls back, and it does the same
        // steps as requestCallback.onFailure.
        viewModel.timeoutLiveData.observe(this, Observer {
            if (it) {
                RequestRecordInfo.isSharing = false
                ToastUtils.showShortToast(this, R.string.request_fail)
                finish()
            }
        })
    }

    /**
     * Every exit path comes here. Stopping the timer keeps a timeout from firing after the page is
     * finished, and the loading dialog is closed with it.
     */
    override fun finish() {
        super.finish()
        viewModel.stopLoadingTimer()
        showLoadingLayout(false)
        overridePendingTransition(R.anim.stay, R.anim.fadeout_anim)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readIntent(savedInstanceState)

        if (BrandManager.isSelfPackage() && PrivacyPolicyAlertUtil.isNeedShowPrivacyPolicyDialog()) {
            // The value is set only if it is not already true, so the observer does not get a
            // second true from this call.
            if (viewModel.waitingLiveData.value != true) {
                viewModel.waitingLiveData.value = true
            }
        } else {
            LogUtils.logNotice(TAG, "do not need to show privacy page, switchToNext")
            switchToNext()
        }
    }

    override fun onDestroy() {
        LogUtils.logTrace(TAG, "onDestroy")
        super.onDestroy()
        // The callback is cleared first, so an agreement that arrives late cannot call
        // switchToNext on a destroyed page.
        PrivacyPolicyAlertUtil.setCallback(null)
        PrivacyPolicyAlertUtil.dismissDialog(privacyDialog)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils.logNotice(TAG, "onNewIntent() intent=$intent")
        val extra = intent?.extras
        if (extra != null) {
            readIntent(extra)
        }
    }

    override fun onResume() {
        super.onResume()
        requestCloudConfig()
        // The empty branch does nothing while the prompt is still needed. Once it is not, a
        // showing dialog is dismissed, but switchToNext is not called from here.
        if (BrandManager.isSelfPackage() && PrivacyPolicyAlertUtil.isNeedShowPrivacyPolicyDialog()) {
        } else {
            LogUtils.logTrace(TAG, "not needShowPrivacyPolicy, release")
            if (privacyDialog != null && privacyDialog!!.isShowing) {
                PrivacyPolicyAlertUtil.dismissDialog(privacyDialog)
            }
        }
    }

    private fun readIntent(savedInstanceState: Bundle?) {
        LogUtils.logTrace(TAG, "readIntent() viewModel.bundle=${viewModel.extras}")
        // A non-null argument wins over the intent. From onNewIntent that argument is the new
        // intent's extras.
        val extras = savedInstanceState ?: intent.extras
        LogUtils.logTrace(TAG, "readIntent() extraBundle=$extras")
        if (extras != null) {
            // The class loader is set so getParcelable can rebuild the SDK bean classes.
            extras.classLoader = PrivacyPageActivity::class.java.classLoader
            val nextFlag = extras.getInt("extra_next_flag", 0)
            LogUtils.logTrace(TAG, "readIntent() flag=$nextFlag")
            // An invalid flag leaves the earlier state in place. For example, state 3 and then a
            // new intent with flag 0 keeps 3, and the check below does not finish the page.
            if (isValidNextFlag(nextFlag)) {
                viewModel.state = nextFlag
                viewModel.extras = extras
                when (viewModel.state) {
                    1 -> {
                        val parcelable = extras.getParcelable<WaitingInfo>("extra_sdk_waiting_info")
                        // A missing parcelable keeps any earlier info, so switchToNext depends on
                        // checkValid to catch it.
                        if (parcelable != null) {
                            viewModel.waitingInfo = parcelable
                        }
                    }
                    3 -> {
                        val parcelable = extras.getParcelable<InCallingInfo>("extra_sdk_in_calling_info")
                        if (parcelable != null) {
                            viewModel.inCallingInfo = parcelable
                        }
                    }
                }
            }
            if (!isValidNextFlag(viewModel.state)) {
                LogUtils.logFault(TAG, "readIntent() error extra nextFlag")
                finish()
            }
        } else {
            LogUtils.logFault(TAG, "readIntent() null extra")
            finish()
        }
    }

    /**
     * 根据响应的事件，切换下一个目标页面
     */
    private fun switchToNext() {
        when (viewModel.state) {
            1 -> {
                if (viewModel.waitingInfo.checkValid()) {
                    // Mark sharing, show loading and start the timeout before applying. A request
                    // that never calls back then ends through timeoutLiveData. The session's
                    // state listens to the engine first, as for an invite from the app.
                    StateManager.instance.initOrtcState()
                    RequestRecordInfo.isSharing = true
                    viewModel.dismissLiveData.postValue(true)
                    viewModel.startLoadingTimer()
                    // The loading dialog, the timer and the apply all start here, and the outcome
                    // comes back through requestCallback or timeoutLiveData.
                    viewModel.startApply(requestCallback)
                } else {
                    LogUtils.logFault(TAG, "switchToNext() go request null info!")
                    finish()
                }
            }
            3 -> {
                // The pushed request is on while its answer screen shows, as a request that rang is.
                StateManager.instance.initOrtcState()
                RequestRecordInfo.isSharing = true
                // This branch uses no loading dialog and no timer, and the page finishes right
                // after the jump.
                RoleSwitcher.jumpInCalling(this, viewModel.extras, packageName)
                finish()

            }
        }
    }

    /**
     * This is the one switch the dismissLiveData observer and finish use to show or hide the
     * loading dialog.
     */
    private fun showLoadingLayout(show: Boolean) {
        LogUtils.logTrace(TAG, "showLoadingLayout() $show")
        if (show) {
            showSwitchLoading()
        } else {
            dismissSwitchLoading()
        }
    }
}
