/*
 * Shows the panel for withdrawing the privacy agreement, with a clickable app name in the body
 * text that opens an announcement screen. Tapping withdraw first clears the stored authorized flag
 * and then takes one of two paths. If the system limit is enabled, it queries a withdraw count
 * through the nested view model and shows a confirmation alert, whose callback either toasts a
 * duration or sends an unfreeze request. Otherwise it dismisses the parent bottom sheet, clears
 * privacy data on a global IO coroutine and exits the process. Network calls run on IO, and toasts
 * and dialogs switch back to Main.
 */
package com.coloros.familyguard.settings.about.ui

import app.analytics.limit.AccountLimitStats
import android.app.Application
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.lifecycleScope
import com.coloros.familyguard.MelreLioApplication
import com.coloros.familyguard.R
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.familyguard.common.extension.formatDuration
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.familyguard.common.extension.parseResponse
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.utils.FlexibleWindowUtils
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.databinding.PrivacyCancelAlertDialogBinding
import com.coloros.melrelio.home.statics.HomeStatics
import com.coloros.familyguard.member.repository.MemberInfoRepository
import com.coloros.melrelio.privacy.data.DeclarationRepo
import com.coloros.melrelio.settings.AnnouncementV2Activity
import com.coloros.melrelio.settings.AnnouncementV3Activity
import com.coloros.melrelio.dalnonex.SystemLimitManager
import com.coloros.melrelio.dalnonex.bean.SystemLimitUnfreezeRequestBean
import com.coloros.familyguard.dalnonex.utils.SystemLimitSettingUtils
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.preferences.PreferenceKeys
import retrofit2.Response
import span.ClickableLinkSpan
import kotlin.system.exitProcess

@AndroidEntryPoint
class PrivacyCancelAlertDialogFragment : COUIPanelFragment() {

    /**
     * Assigned only inside initView's view?.run block, so every later use depends on initView
     * having received a non-null view.
     */
    private lateinit var binding: PrivacyCancelAlertDialogBinding

    /**
     * Scoped to the hosting activity rather than this fragment, so the instance survives this
     * panel being dismissed before exitAccount runs.
     */
    private val viewModel: PrivacyCancelExitAccountViewModel by activityViewModels()

    override fun initView(view: View?) {
        view?.run {
            binding =
                PrivacyCancelAlertDialogBinding.inflate(layoutInflater, contentView as? ViewGroup, true)
            val appName =
                getStringWithAppName(this@PrivacyCancelAlertDialogFragment.context, R.string.app_name_privacy_policy_title_new)
            // The app name is inserted into the content string, and its first occurrence is
            // located so that only that substring becomes clickable.
            val format = String.format(getString(R.string.privacy_cancel_alert_content), appName)
            val index = format.indexOf(appName)
            val spannableString = SpannableStringBuilder(format)
            // For example, if appName is 8 characters long and found at index 20, the span covers
            // 20 to 28, and EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the link.
            spannableString.setSpan(
                object : ClickableLinkSpan(requireContext()) {
                    override fun onClick(widget: View) {
                        val intent: Intent
                        // The V3 announcement screen opens when OsUtils.isAboveOs131 returns true,
                        // and the V2 screen opens otherwise.
                        if (OsUtils.isAboveOs131()) {
                            intent = Intent(activity, AnnouncementV3Activity::class.java)
                        } else {
                            intent = Intent(activity, AnnouncementV2Activity::class.java)
                        }
                        // Restricting the intent to this app's own package keeps it from resolving
                        // to another app; if activity is null the package is set to null.
                        intent.setPackage(activity?.packageName)
                        // Tablets launch the announcement in a flexible window using the options
                        // built by FlexibleWindowUtils; other devices use a plain start.
                        if (FlexibleWindowUtils.isTablet()) {
                            startActivity(intent, FlexibleWindowUtils.makeFlexibleOptions())
                        } else {
                            startActivity(intent)
                        }
                    }
                },
                index,
                index + appName.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.contentText.setText(spannableString)
            // Without LinkMovementMethod the TextView ignores touches on the span, and onClick
            // never fires.
            binding.contentText.movementMethod = LinkMovementMethod.getInstance()

            // This button keeps the agreement in place: it only closes the sheet and records the
            // click.
            binding.authButton.setOnClickListener {
                dismiss()
                HomeStatics.reportPrivacyUndoCancelClick(requireContext())
            }

            binding.cancelText.setOnClickListener { clickedView ->
                // 演示模式下仅提示，不执行撤回
                if (SellModeUtils.isSellModeEnabled(clickedView.context)) {
                    CancelPrevToast.showToastRes(clickedView.context, R.string.demo_model_message)
                    return@setOnClickListener
                }
                // 更新隐私声明状态为false
                lifecycleScope.launch {
                    // The authorized flag is cleared before branching; the exit path clears it
                    // again before the process ends.
                    getDataStore().saveData(PreferenceKeys.accountAuthedKey, false)
                }
                // 1.判断是否开启系统限制功能
                // 4.1若开启，则调用申请注销pip接口
                if (SystemLimitSettingUtils.isSystemLimitEnabled(requireContext())) {
                    // Returning here leaves the panel open and skips exitAccount; the process
                    // keeps running while the user answers the confirmation alert.
                    requestAndShowApplyWithdraw()
                    return@setOnClickListener
                }
                // 2.1若未开启系统限制功能，直接调用exitAccount
                dismiss()
                // The click is reported before exitAccount, because exitProcess later ends the
                // process.
                HomeStatics.reportPrivacyUndoOkClick(requireContext())
                (activity?.application as? MelreLioApplication)?.onAppBackground()
                // The block runs on IO only after the privacy agreement is cleared;
                // SingletonRepository.exitAccount has to come before exitProcess(0), since nothing
                // after that call executes.
                viewModel.exitAccount {
                    getDataStore().saveData(PreferenceKeys.accountAuthedKey, false)
                    SingletonRepository.getInstance().exitAccount()
                    exitProcess(0)
                }
            }
        }
        binding.titleText.text = getString(R.string.about_privacy_cancel)
        hideDragView()
    }

    override fun onResume() {
        super.onResume()
        HomeStatics.reportPrivacyUndoDialogExpose(requireContext())
    }

    private fun requestAndShowApplyWithdraw() {
        // Holds the fragment, because inside viewModel.run the receiver is the view model, and
        // showApplyWithdrawDialog is a fragment method.
        val context = this
        viewModel.run {
            lifecycleScope.launch(Dispatchers.IO) {
                queryWithdrawTimes().apply {
                    if (isSuccessful) {
                        // The body's data goes through string, float and then int. For example,
                        // data 3 becomes "3", then 3.0, then 3. A null anywhere along the chain
                        // leaves count null, and that path calls the request with its default of
                        // 0.
                        val count = parseResponse(this)?.data?.toString()?.toFloat()?.toInt()
                        if (count == null) {
                            withContext(Dispatchers.Main) {
                                context.showApplyWithdrawDialog { sendApplyWithDrawRequest() }
                            }
                        } else {
                            // The count becomes dailyMax: a positive count only shows a toast,
                            // while zero or a negative count sends the withdraw request.
                            withContext(Dispatchers.Main) {
                                context.showApplyWithdrawDialog {
                                    sendApplyWithDrawRequest(
                                        count
                                    )
                                }
                            }
                        }
                    } else {
                        // A failed query still shows the alert, with the default argument, so
                        // confirming sends the request.
                        withContext(Dispatchers.Main) {
                            context.showApplyWithdrawDialog { sendApplyWithDrawRequest() }
                        }
                    }
                }
            }
        }
    }

    /**
     * @param dailyMax 大于0时仅提示用户，否则发起申请
     */
    private fun sendApplyWithDrawRequest(dailyMax: Int = 0) {
        // With the default of 0 the request is sent; any positive value is formatted by
        // formatDuration and shown as a toast instead.
        if (dailyMax > 0) {
            context?.run {
                // 次数超出限制，提示用户
                CancelPrevToast.showToastText(this, formatDuration(dailyMax))
            }
        } else {
            // Runs in the fragment's lifecycle scope, so the request is cancelled if the fragment
            // is destroyed first; the context?.let checks below skip the toast when the fragment
            // is already detached.
            lifecycleScope.launch(Dispatchers.IO) {
                viewModel.applyWithdraw().run {
                    withContext(Dispatchers.Main) {
                        if (isSuccessful) {
                            context?.let {
                                CancelPrevToast.showToastRes(
                                    it,
                                    R.string.apply_for_uninstall_app_toast_message
                                )
                            }
                        } else {
                            context?.let {
                                CancelPrevToast.showToastRes(
                                    it,
                                    R.string.apply_for_uninstall_app_toast_message_fail
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * With a null callback the withdraw button only closes the alert.
     */
    private fun showApplyWithdrawDialog(confirmCallback: (() -> Unit)?) {
        AccountLimitStats.logShowApply(3)
        // When the fragment is not attached, no alert is shown and the callback can never run.
        val activity = activity ?: return
        val alertDialog = COUIAlertDialogBuilder(activity).setTitle(R.string.privacy_dialog_title)
            .setMessage(
                getStringWithAppName(
                    context, R.string.app_name_privacy_dialog_content
                )
            )
            .setNeutralButton(R.string.privacy_dialog_btn_withdraw) { dialog, _ ->
                dialog.dismiss()
                // The alert is dismissed before the callback runs, so any toast or request follows
                // the closed dialog.
                confirmCallback?.run { invoke() }
            }.setNegativeButton(R.string.privacy_dialog_btn_cancel) { dialog, _ ->
                dialog.dismiss()
            }.create()
        alertDialog.show()
    }

    /**
     * Closes the bottom sheet that hosts this panel; nothing happens if the parent is not a
     * COUIBottomSheetDialogFragment.
     */
    private fun dismiss() {
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }


    /**
     * Wraps the two system limit calls, which share the same request bean, and the privacy data
     * clearing that precedes the account exit.
     */
    @HiltViewModel
    class PrivacyCancelExitAccountViewModel @Inject constructor(
        application: Application,
        private val memberDetailRepo: MemberInfoRepository,
        val declarationRepo: DeclarationRepo
    ) : AndroidViewModel(application) {

        /**
         * The response data is read as the count that decides whether the confirmation only shows
         * a toast or sends the request.
         */
        suspend fun queryWithdrawTimes(): Response<BaseResponse<Int>> {
            return SystemLimitManager.systemLimitRepository.unfreezeLimit(SystemLimitUnfreezeRequestBean("WITHDRAW_PIP_AUTH"))
        }

        suspend fun applyWithdraw(): Response<BaseResponse<Int>> {
            return SystemLimitManager.systemLimitRepository.requestUnfreeze(SystemLimitUnfreezeRequestBean("WITHDRAW_PIP_AUTH"))
        }

        /**
         * Uses GlobalScope so the work outlives the already dismissed fragment and this view
         * model. The crossinline modifier is needed because the block is invoked inside the
         * launched coroutine rather than directly in this inline function.
         */
        inline fun exitAccount(crossinline block: suspend CoroutineScope.() -> Unit) {
            GlobalScope.launch(Dispatchers.IO) {
                //刪除数据库隐私数据
                declarationRepo.clearPrivacyAgreement()
                block()
            }
        }
    }
}
