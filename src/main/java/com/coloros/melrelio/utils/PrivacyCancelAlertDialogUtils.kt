/*
 * Shows a bottom dialog that asks the user to confirm revoking the privacy statement, with a
 * tappable policy link, and handles its keep and confirm buttons. The object-level currentDialog
 * tracks the dialog on screen, so a new show, the keep button or the direct-exit path can close
 * it. On confirm, the authorized flag is cleared and one of two paths runs. If the system limit is
 * on, a server unfreeze value picks what the second confirmation dialog does. Otherwise the
 * agreement and account are cleared and the process exits. Demo-mode devices stop at a toast.
 */
package com.coloros.melrelio.utils

import app.analytics.limit.AccountLimitStats
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import com.coloros.familyguard.MelreLioApplication
import com.coloros.melrelio.R
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.familyguard.common.extension.formatDuration
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.utils.FlexibleWindowUtils
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.databinding.PrivacyCancelAlertDialogBinding
import com.coloros.melrelio.home.statics.HomeStatics
import com.coloros.melrelio.settings.AnnouncementV2Activity
import com.coloros.melrelio.settings.AnnouncementV3Activity
import com.coloros.familyguard.settings.PrivacyFragment
import com.coloros.familyguard.dalnonex.utils.SystemLimitSettingUtils
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.preferences.PreferenceKeys
import span.ClickableLinkSpan

/**
 * 处理隐私声明注销的弹窗 UI 和逻辑
 */
object PrivacyCancelAlertDialogUtils {

    /**
     * Holds the last dialog from showCancelAlertDialog. It is set after show and cleared by
     * dismissDialog or by that dialog's own dismiss listener, and it is shared by every caller
     * because it lives in an object.
     */
    private var currentDialog: Dialog? = null

    @SuppressLint("SuspiciousIndentation")
    fun showCancelAlertDialog(
        context: Activity,
        lifecycleScopeThis: LifecycleCoroutineScope,
        viewModelThis: PrivacyFragment.PrivacyCancelExitAccountViewModel
    ) {
        // Closes a dialog that is still showing first, so calling this again never stacks two
        // copies.
        dismissDialog()

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = PrivacyCancelAlertDialogBinding.inflate(inflater)
        val builder = COUIAlertDialogBuilder(context, R.style.COUIAlertDialog_BottomAssignment).apply {
            setView(binding.root)
        }

        binding.titleText.text = context.getString(R.string.about_privacy_cancel)

        val policyTitle = context.getString(R.string.privacy_policy_title_new)
        val content = context.getString(R.string.privacy_cancel_alert_content)
        // The policy title is put into the content template, and linkStart is its first index in
        // the result. For example, a 6-character title found at index 10 gives a span over 10 to
        // 16, so only that text is clickable.
        val formattedContent = String.format(content, policyTitle)
        val linkStart = formattedContent.indexOf(policyTitle)
        val spannable = SpannableStringBuilder(formattedContent).apply {
            setSpan(
                object : ClickableLinkSpan(context) {
                    override fun onClick(widget: View) {
                        // When OsUtils.isAboveOs131() is true the V3 announcement page opens,
                        // otherwise the V2 page.
                        val intent = if (OsUtils.isAboveOs131()) {
                            Intent(context, AnnouncementV3Activity::class.java)
                        } else {
                            Intent(context, AnnouncementV2Activity::class.java)
                        }
                        // Limits the explicit intent to this app's own package.
                        intent.setPackage(context.packageName)
                        if (FlexibleWindowUtils.isTablet()) {
                            // On tablets the page starts with flexible-window options, and on
                            // other devices with default options.
                            context.startActivity(intent, FlexibleWindowUtils.makeFlexibleOptions())
                        } else {
                            context.startActivity(intent)
                        }
                    }
                },
                linkStart,
                linkStart + policyTitle.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.contentText.text = spannable
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableLinkSpan.
        binding.contentText.movementMethod = LinkMovementMethod.getInstance()

        // 设置点击事件
        initOnClick(context, binding, lifecycleScopeThis, viewModelThis)
        // The listeners are attached before show, so the buttons already respond when the dialog
        // appears.
        val dialog = builder.show()
        // The identity check stops a stale dialog's later dismiss from clearing the reference to a
        // newer dialog.
        dialog.setOnDismissListener { if (currentDialog === dialog) currentDialog = null }
        currentDialog = dialog
    }

    /**
     * Does nothing when no dialog is tracked or the tracked one is already closed.
     */
    private fun dismissDialog() {
        // The reference is cleared here for a showing dialog. One that was closed another way
        // clears it from its dismiss listener.
        if (currentDialog?.isShowing == true) {
            currentDialog?.dismiss()
            currentDialog = null
        }
    }

    private fun initOnClick(
        activity: Activity,
        binding: PrivacyCancelAlertDialogBinding,
        scope: LifecycleCoroutineScope?,
        viewModel: PrivacyFragment.PrivacyCancelExitAccountViewModel?
    ) {
        // authButton keeps the statement, and cancelText goes on with revoking it.
        binding.authButton.setOnClickListener { onKeepClick(activity, it) }
        binding.cancelText.setOnClickListener { onConfirmClick(scope, activity, viewModel, it) }
    }

    private fun onKeepClick(activity: Activity, view: View) {
        dismissDialog()
        // The undo-cancel statistic is reported only after the dialog has closed.
        HomeStatics.reportPrivacyUndoCancelClick(activity)
    }

    private fun onConfirmClick(
        scope: LifecycleCoroutineScope?,
        activity: Activity,
        viewModel: PrivacyFragment.PrivacyCancelExitAccountViewModel?,
        view: View
    ) {
        // In sell mode a toast appears and nothing is saved or requested, and the dialog stays
        // open.
        if (SellModeUtils.isSellModeEnabled(view.context)) {
            CancelPrevToast.showToastRes(view.context, R.string.demo_model_message)
            return
        }

        // 清除认证状态
        scope?.launch {
            // This runs in both the system-limit branch and the exit branch. It is launched
            // independently and not awaited by either; the exit branch clears the flag again.
            getDataStore().saveData(PreferenceKeys.accountAuthedKey, false)
        }

        // 检查系统限制是否启用
        if (SystemLimitSettingUtils.isSystemLimitEnabled(activity)) {
            // On this path the first dialog is not dismissed, so the withdraw confirmation opens
            // while it is still tracked.
            requestAndShowApplyWithdraw(activity, scope, viewModel)
        } else {
            // 直接退出
            dismissDialog()
            // Records the confirm click, then tells the application it is going to the background
            // before the cleanup starts.
            HomeStatics.reportPrivacyUndoOkClick(activity)
            (activity.application as? MelreLioApplication)?.onAppBackground()

            viewModel?.let {
                // This is not tied to the activity lifecycle, so activity destruction does not
                // cancel it. The process exits only after the agreement, the authorized flag and
                // the account are cleared.
                GlobalScope.launch(Dispatchers.IO) {
                    it.declarationRepo.clearPrivacyAgreement()
                    getDataStore().saveData(PreferenceKeys.accountAuthedKey, false)
                    SingletonRepository.getInstance().exitAccount()
                    // Ends the process once the three cleanup calls return. A failure in any of
                    // them throws before this line is reached.
                    System.exit(0)
                }
            }
        }
    }

    /**
     * With a positive waitDay only a toast of the formatted duration is shown and no request is
     * sent. Zero, the default, sends requestUnfreezeCancel. For example, times = 3 gives a toast
     * of formatDuration(3), and times = 0 sends the request.
     */
    private fun sendApplyWithDrawRequest(
        activity: Activity,
        waitDay: Int = 0,
        scope: LifecycleCoroutineScope?,
        viewModel: PrivacyFragment.PrivacyCancelExitAccountViewModel?
    ) {
        if (waitDay > 0) {
            CancelPrevToast.showToastText(activity, activity.formatDuration(waitDay))
        } else {
            scope?.launch(Dispatchers.IO) {
                // A null viewModel gives a null result, which shows the failure toast.
                val result = viewModel?.requestUnfreezeCancel()
                // The toast is shown back on the main thread after the IO call.
                withContext(Dispatchers.Main) {
                    if (result?.isSuccessful == true) {
                        CancelPrevToast.showToastRes(activity, R.string.apply_for_uninstall_app_toast_message)
                    } else {
                        CancelPrevToast.showToastRes(activity, R.string.apply_for_uninstall_app_toast_message_fail)
                    }
                }
            }
        }
    }

    /**
     * 显示申请解绑确认弹窗
     */
    private fun showWithdrawConfirmDialog(
        activity: Activity,
        onConfirm: (() -> Unit)?
    ) {
        // Logs the show before the dialog is built.
        AccountLimitStats.logShowApply(3)
        val dialog = COUIAlertDialogBuilder(activity)
            .setTitle(R.string.privacy_dialog_title)
            .setMessage(R.string.privacy_dialog_content)
            .setNeutralButton(R.string.privacy_dialog_btn_withdraw) { dialog, _ ->
                onWithdrawButtonClick(onConfirm, dialog)
            }
            .setNegativeButton(R.string.privacy_dialog_btn_cancel) { dialog, _ ->
                onDismissButtonClick(dialog)
            }
            .create()
        dialog.show()
    }

    // 撤回按钮点击处理逻辑
    private fun onWithdrawButtonClick(
        onConfirm: (() -> Unit)?,
        dialogInterface: DialogInterface
    ) {
        // The dialog closes before the callback runs, so a toast or request from onConfirm comes
        // after it has gone.
        dialogInterface.dismiss()
        onConfirm?.invoke()
    }

    // 取消按钮点击处理逻辑
    private fun onDismissButtonClick(dialogInterface: DialogInterface) {
        dialogInterface.dismiss()
    }

    /**
     * Every outcome opens the same withdraw confirmation dialog. Only the waitDay given to
     * sendApplyWithDrawRequest changes.
     */
    private fun requestAndShowApplyWithdraw(
        activity: Activity,
        scope: LifecycleCoroutineScope?,
        viewModel: PrivacyFragment.PrivacyCancelExitAccountViewModel?
    ) {
        scope?.launch(Dispatchers.IO) {
            val result = viewModel?.requestUnfreeze()
            if (result?.isSuccessful == true) {
                // The response data is turned into a string, then a float, then truncated to an
                // int. For example, "2.0" gives 2.0f and then 2, and null data gives a null times.
                val times = result.parseResponse()?.data?.toString()?.toFloat()?.toInt()
                if (times != null) {
                    withContext(Dispatchers.Main) {
                        showWithdrawConfirmDialog(
                            activity,
                            onConfirm = {
                                sendApplyWithDrawRequest(activity, times, scope, viewModel)
                            }
                        )
                    }
                } else {
                    // With no usable count, waitDay stays at its default 0, so confirming sends
                    // the cancel request at once.
                    withContext(Dispatchers.Main) {
                        showWithdrawConfirmDialog(
                            activity,
                            onConfirm = {
                                sendApplyWithDrawRequest(activity, scope = scope, viewModel = viewModel)
                            }
                        )
                    }
                }
            } else {
                // A failed or missing unfreeze response also falls back to waitDay 0.
                withContext(Dispatchers.Main) {
                    showWithdrawConfirmDialog(
                        activity,
                        onConfirm = {
                            sendApplyWithDrawRequest(activity, scope = scope, viewModel = viewModel)
                        }
                    )
                }
            }
        }
    }

}
