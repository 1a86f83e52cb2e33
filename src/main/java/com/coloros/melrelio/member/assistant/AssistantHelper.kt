/*
 * Starts a remote-assistance flow, gated on network availability, and routes the user to one of
 * two paths through AssistantSdkManager: watching a family member's screen, or applying to share
 * their own. open() checks the network and then shows an options dialog. Row 0 checks the member's
 * authorization and either starts waiting straight away or shows a guide dialog whose link opens a
 * permission bottom sheet. Row 1 starts applying if the local SDK supports sharing or
 * accessibility plus a specific input service is active, and otherwise points to the accessibility
 * settings. Each of these steps checks the network again, and bottomSheet is the only mutable
 * state.
 */
package com.coloros.melrelio.member.assistant

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.extension.getFamilyAppName
import com.coloros.familyguard.member.assistant.AssistantSdkManager
import com.coloros.familyguard.member.assistant.PermissionPathPanelFragment
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.member.MemberColors
import com.coloros.melrelio.member.MemberStrings
import com.coloros.melrelio.member.bean.MemberBasicInfo
import com.coloros.melrelio.member.utils.MemberInfoMapper
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment

import theme.DialogThemeRes

import resources.AppStrings
import resources.CommonStyleRes

import adapter.ChoiceAdapter

/**
 * Context is nullable. Dialogs and the panel are skipped when it is null, but the start calls to
 * AssistantSdkManager still receive it unchanged.
 */
class AssistantHelper(val context: Context?, val memberInfo: MemberBasicInfo) {
    /**
     * Holds the last permission sheet so that a later request can dismiss it before creating a
     * replacement.
     */
    private var bottomSheet: COUIBottomSheetDialogFragment? = null

    companion object

    /**
     * Gives true only when the system AccessibilityManager exists and reports accessibility as
     * enabled. A null context gives false.
     */
    private fun isAccessibilityEnabled(context: Context?): Boolean {
        var isEnabled = false
        val accessibilityManager =
            context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
        if (accessibilityManager != null && accessibilityManager.isEnabled) {
            isEnabled = true
        }
        return isEnabled
    }

    private fun isAssistanceServiceRunning(context: Context?): Boolean {
        val activityManager =
            context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // Only up to 100 reported services are checked, and a null manager or list falls through
        // to false.
        val services = activityManager?.getRunningServices(100)
        return services?.any {
            val className = it?.service?.className
            // The class name must match this fully qualified name exactly.
            className == "com.coloros.sharescreen.compat.injectevent.AssistanceInputService"
        } ?: false
    }

    /**
     * 开启具体操作
     */
    fun open() = runIfPermitted {
        // Runs only after the network check in runIfPermitted passes.
        showOptionsDialog()
    }

    /**
     * 先判断网络
     */
    private fun runIfPermitted(action: () -> Unit) {
        // When there is no network, the toast uses the application context so it still appears
        // when context is null, and the action is dropped rather than queued.
        when {
            !NetworkUtils.isNetworkAvailable(context) -> {
                CancelPrevToast.showToastRes(BaseApplication.appContext, AppStrings.networkUnavailable, Toast.LENGTH_SHORT)
            }
            else -> {
                action.invoke()
            }
        }
    }

    /**
     * 显示选项卡用于选择查看成员还是查看自己
     */
    private fun showOptionsDialog() {
        // Both arrays hold three entries in the same order: member, self, cancel.
        val iconArr = intArrayOf(CommonStyleRes.optionIcon, CommonStyleRes.optionIcon, CommonStyleRes.optionIcon)
        val itemArr = arrayOf(
            context?.getString(MemberStrings.optionCheckMember),
            context?.getString(MemberStrings.optionOpenSelf),
            context?.getString(MemberStrings.cancel)
        )
        context?.let { safeContext ->
            COUIAlertDialogBuilder(safeContext, DialogThemeRes.AUTO_THEME).apply {
                setTitle(context?.getString(MemberStrings.optionsDialogTitle))
                setAdapter(
                    ChoiceAdapter(context, itemArr, iconArr)
                ) { di, which ->
                    when (which) {
                        // which is the tapped row index. Index 2 (cancel) matches no branch and
                        // only dismisses.
                        0 -> {
                            // 查看成员
                            showCheckMemberPermissionDialog()
                        }
                        1 -> {
                            // 查看自己
                            showOpenSelfPermissionDialog()
                        }
                    }
                    // Runs for every row, after any follow-up dialog has already been shown.
                    di.dismiss()
                }
            }.show()
        }
    }

    /**
     * 展示设置成员权限面板
     */
    private fun showPermissionPanel() {
        // Dismissing first keeps this helper to at most one visible permission sheet.
        bottomSheet?.dismiss()
        bottomSheet = COUIBottomSheetDialogFragment().apply {
            val fragment = PermissionPathPanelFragment()
            setMainPanelFragment(fragment)
        }
        (context as? FragmentActivity)?.supportFragmentManager?.let {
            // The sheet is shown only when context is a FragmentActivity. Otherwise it is created
            // but never displayed.
            bottomSheet?.show(it, "permission_fragment_tag")
        }
    }

    /**
     * 检查是否有权限，若有，则进入视频页，否则弹出权限引导对话框
     */
    private fun showCheckMemberPermissionDialog() = runIfPermitted {
        // Unauthorized members get the guide dialog, and authorized members go straight to
        // startWatchWaiting.
        if (!MemberInfoMapper.isAssistantEnabled(memberInfo)) { // 未授权
            context?.let { safeContext ->
                val settingString = safeContext.getString(MemberStrings.permissionDialogGuide)
                val message = safeContext.getString(MemberStrings.permissionDialogMessage, getFamilyAppName(safeContext), settingString)
                val ss = SpannableStringBuilder(message)
                // Both spans run from the first occurrence of the guide text to the end of the
                // message. For example, if the guide text starts at index 22 of a 30-character
                // message, the span covers 22 to 30.
                val start = message.indexOf(settingString)
                val end = message.length
                ss.setSpan(
                    ForegroundColorSpan(safeContext.getColor(MemberColors.guideLink)),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
                ss.setSpan(object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Keeps the link's color but removes the default underline.
                        ds.isUnderlineText = false
                    }

                    override fun onClick(widget: View) {
                        // Opens the permission sheet while the guide dialog stays open.
                        showPermissionPanel()
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                val dialog = COUIAlertDialogBuilder(safeContext)
                    .setTitle(MemberStrings.permissionDialogTitle)
                    .setMessage(ss)
                    .setPositiveButton(MemberStrings.permissionDialogConfirm) { _, _ ->
                        AssistantSdkManager.startWatchWaiting(context, memberInfo)
                    }
                    .setNegativeButton(MemberStrings.cancel) { dialog, _ ->
                        dialog.dismiss()
                    }.create()
                dialog.show()
                // This runs after show() so that the message view exists. Without
                // LinkMovementMethod the ClickableSpan receives no taps.
                val messageView = dialog.window?.findViewById<TextView>(android.R.id.message)
                messageView?.movementMethod = LinkMovementMethod.getInstance()
            }
        } else {
            AssistantSdkManager.startWatchWaiting(context, memberInfo)
        }
    }

    /**
     * 检查本地SDK VERSION和辅助功能可用性
     */
    private fun showOpenSelfPermissionDialog() = runIfPermitted {
        when {
            // SDK support is checked first, so the accessibility checks act only as a fallback.
            AssistantSdkManager.isShareScreenSupported() -> {
                // 本地SDK支持
                AssistantSdkManager.startApplyWaiting(context, memberInfo)
            }
            // Both conditions are required: accessibility must be on and the specific input
            // service must be running.
            isAccessibilityEnabled(context) && isAssistanceServiceRunning(context) -> {
                // 辅助功能显示开启
                AssistantSdkManager.startApplyWaiting(context, memberInfo)
            }
            else -> {
                // 无支持，提示无法支持共享
                context?.let {
                    COUIAlertDialogBuilder(it)
                        .apply {
                            setTitle(MemberStrings.accessibilityDialogTitle)
                            setMessage(context?.getStringWithAppName(MemberStrings.accessibilityDialogMessage))
                            setNeutralButton(MemberStrings.goToSettings) { dialog, _ ->
                                val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
                                it.startActivity(intent)
                                dialog.dismiss()
                            }
                            setNegativeButton(MemberStrings.cancel) { dialog, _ ->
                                dialog.dismiss()
                            }
                        }.show()
                }
            }
        }
    }
}
