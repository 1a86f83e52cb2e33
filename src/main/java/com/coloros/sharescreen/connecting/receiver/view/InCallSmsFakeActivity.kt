/*
 * Opened from an SMS link, the activity waits for privacy-policy consent when needed, then passes
 * the link's roomInfoLink parameter to the view model for verification. A verified invite with a
 * known share type is written to CurrentState. Unless a share is already running, a one-off status
 * query follows. A failed query, or any status except 13, starts the receive service with a
 * PushApplyInfo built from the verified data, and the activity then finishes. Once a VIEW link
 * with data has arrived, each rejection shows a non-cancelable dialog whose button finishes the
 * activity.
 */
package com.coloros.sharescreen.connecting.receiver.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.PrivacyPolicyAlertUtil
import com.coloros.sharescreen.connecting.receiver.viewmodel.InCallSmsFakeViewModel
import com.coloros.sharescreen.interfacemanager.status.ShareType
import com.coloros.sharescreen.request.RequestRecordInfo
import com.coloros.sharescreen.request.RequestWrapper
import com.coloros.sharescreen.request.model.bean.AssistanceMsgVerify
import com.coloros.sharescreen.request.model.bean.GetResult
import com.coloros.sharescreen.request.model.bean.PushApplyInfo
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.coloros.melrelio.R
import app.sharestate.CurrentState

/**
 * 该Activity为
 * - 通过SMS中的链接唤起，校验邀请后启动共享服务，失败时展示Dialog的Activity。
 */
class InCallSmsFakeActivity : AppCompatActivity() {
    companion object {
        private const val TAG = "InCallSmsFakeActivity"
    }

    /**
     * Assigned at the start of onCreate, before any path that calls verifyAssistance or queryOnce.
     */
    private lateinit var viewModel: InCallSmsFakeViewModel

    /**
     * Holds the verified invite from msgVerifySuccess until startSharingService copies it into the
     * service payload.
     */
    private lateinit var mAssistanceMsgVerify: AssistanceMsgVerify
    private var shareType: ShareType? = null
    /**
     * Keeps the current error dialog, so that a later error dismisses a showing one before its own
     * dialog opens.
     */
    private var dialog: AlertDialog? = null

    /**
     * Every verification failure, whatever its code, ends in the same uninvited dialog; the code
     * and message are only logged.
     */
    private fun msgVerifyFail(code: Int, errorMsg: String) {
        LogUtils.logWarn(TAG, "msgVerifyFail, code:$code, errorMsg:$errorMsg")
        showErrorDialog(R.string.uninvited)
    }

    private fun msgVerifySuccess(assistanceMsgVerify: AssistanceMsgVerify?) {
        LogUtils.logDebug(TAG, "msgVerifySuccess, data=" + assistanceMsgVerify)
        if (assistanceMsgVerify == null) {
            showErrorDialog(R.string.uninvited)
            return
        }
        // This lateinit field must be set before queryOnce runs, since startSharingService reads
        // it and is only reached through that query's callbacks.
        mAssistanceMsgVerify = assistanceMsgVerify
        // isMaster alone decides the share type, and an UNKNOWN result is treated as an invalid
        // invite.
        val shareTypeByPushInfo = RequestWrapper.getShareTypeByPushInfo(assistanceMsgVerify.isMaster)
        if (shareTypeByPushInfo != ShareType.UNKNOWN) {
            shareType = shareTypeByPushInfo
            CurrentState.setShareType(shareTypeByPushInfo)
            // An ongoing share blocks this one before any status query, although the share type
            // has already been written to CurrentState above.
            if (RequestRecordInfo.isSharing) {
                showErrorDialog(R.string.share_not_allow_share_with_share)
            } else {
                viewModel.queryOnce(assistanceMsgVerify.statusInstructionId,
                        this::queryOnceSuccess, this::queryOnceFail)
            }
        } else {
            LogUtils.logWarn(TAG, "msgVerifySuccess, sms ShareType.UNKNOWN illegal!")
            showErrorDialog(R.string.uninvited)
        }
    }

    private fun queryOnceFail(code: Int, message: String) {
        LogUtils.logDebug(TAG, "queryOnceFail = $code, $message")
        // 无论queryOnce是否成功，都放行服务启动
        startSharingService()
    }

    private fun queryOnceSuccess(data: GetResult?) {
        LogUtils.logDebug(TAG, "queryOnceSuccess data = $data")
        val status = data?.status
        // 13 is the only status that stops the flow; null data or a null status falls to else, so
        // the service starts.
        when (status) {
            13 -> {
                showErrorDialog(R.string.share_blocked)
            }
            else -> {
                startSharingService()
            }
        }
    }

    private fun startSharingService() {
        val info = PushApplyInfo()
        info.instructionId = mAssistanceMsgVerify.instructionId
        info.statusInstructionId = mAssistanceMsgVerify.statusInstructionId
        info.roomId = mAssistanceMsgVerify.roomId
        info.mobile = mAssistanceMsgVerify.mobile
        info.resolution = mAssistanceMsgVerify.observerResolution
        info.isMaster = mAssistanceMsgVerify.isMaster
        info.pushMillis = mAssistanceMsgVerify.pushMillis
        // startForegroundService obliges the started service to call startForeground shortly
        // afterwards. Finishing right after means that, on success, the activity never stays on
        // screen.
        startForegroundService(buildForegroundServiceIntent(info))
        finish()
    }

    private fun buildForegroundServiceIntent(info: PushApplyInfo): Intent {
        // Writes the same value msgVerifySuccess wrote, since both derive it from the same
        // isMaster.
        CurrentState.setShareType(RequestWrapper.getShareTypeByPushInfo(info.isMaster))
        // The request rings as a pushed one does (the answer screen it opens starts the share's foreground service).
        val serviceIntent = Intent("sharescreen.intent.action.FULL_SCREEN_RECEIVE_SERVICE")
        // Android refuses to start a service from an implicit intent, so the package must be named
        // here; this also keeps the action from reaching another app.
        serviceIntent.setPackage(packageName)
        val extras = Bundle()
        extras.putParcelable("content_info", info)
        serviceIntent.putExtras(extras)
        return serviceIntent
    }

    /**
     * Only an ACTION_VIEW intent with a data URI counts as handled. A missing intent, another
     * action or null data finishes the activity silently, while a URI without roomInfoLink shows
     * the uninvited dialog. For example, a URI carrying ?roomInfoLink=abc sends "abc" to
     * verifyAssistance.
     */
    private fun readIntent() {
        var res = false
        if (intent != null) {
            val action = intent.action
            LogUtils.logDebug(TAG, "readIntent() action=$action")
            if (TextUtils.equals(action, Intent.ACTION_VIEW)) {
                val data: Uri? = intent.data
                if (data != null) {
                    res = true
                    val roomLink = data.getQueryParameter("roomInfoLink")
                    LogUtils.logDebug(TAG, "readIntent() roomLink=$roomLink")
                    if (!TextUtils.isEmpty(roomLink)) {
                        // isEmpty returns false only for a non-null, non-empty string, so the !!
                        // cannot throw here.
                        viewModel.verifyAssistance(roomLink!!, this::msgVerifySuccess, this::msgVerifyFail)
                    } else {
                        LogUtils.logWarn(TAG, "readIntent() roomLink empty!")
                        showErrorDialog(R.string.uninvited)
                    }
                }
            }
        }
        if (!res) {
            finish()
        }
    }

    private fun showErrorDialog(title: Int) {
        if (dialog != null && dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        dialog = COUIAlertDialogBuilder(this)
                .setTitle(title)
                .setNegativeButton(R.string.ok) { dialogInterface, which ->
                    finish()
                }
                .setCancelable(false)
                .create()
        dialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(this).get(InCallSmsFakeViewModel::class.java)
        super.onCreate(savedInstanceState)
        // While consent is pending, the intent is read only from onAgreed; if the user never
        // agrees, readIntent is never called.
        if (PrivacyPolicyAlertUtil.isNeedShowPrivacyPolicyDialog()) {
            PrivacyPolicyAlertUtil.setCallback(agreeListener)
            bottomSheetDialog = PrivacyPolicyAlertUtil.showPrivacyDialog(this)
        } else {
            readIntent()
        }
    }

    /**
     * Property initializers run during construction, before onCreate, so this listener already
     * exists when onCreate hands it over, even though it is declared below.
     */
    private val agreeListener: PrivacyPolicyAlertUtil.PrivacyPolicyCallback =
        object : PrivacyPolicyAlertUtil.PrivacyPolicyCallback {
            override fun onAgreed() {
                LogUtils.logDebug(TAG, "onAgree")
                readIntent()
            }
        }

    /**
     * Initialized to null at construction and assigned later in onCreate, so that assignment is
     * not overwritten.
     */
    private var bottomSheetDialog: COUIBottomSheetDialog? = null

    /**
     * Clears the shared callback so it stops referring to this activity, and dismisses the consent
     * sheet if one was shown.
     */
    override fun onDestroy() {
        super.onDestroy()
        PrivacyPolicyAlertUtil.setCallback(null)
        PrivacyPolicyAlertUtil.dismissDialog(bottomSheetDialog)
    }
}
