/*
 * Shows the account authorization dialog: a message with two clickable agreement phrases, a
 * confirm button that requests an account token, and a cancel control that only closes the dialog.
 * onCreateDialog builds the view and the link spans. Each link click picks a page from the device
 * locale's country and passes it to startWebViewActivity, which opens an in-app web view.
 * Confirming goes through a network check before the shared MemberAuthViewModel is asked for a
 * token.
 */
package com.coloros.melrelio.login

import android.app.ActivityOptions
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.coloros.melrelio.account.auth.MemberAuthViewModel
import com.coloros.melrelio.common.databinding.DialogBottomSheetAccountAuthBinding
import com.coloros.familyguard.common.extension.checkNetworkAndToastRes
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.melrelio.common.log.AppLog
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import app.resources2.ColorIds
import span.ClickableLinkSpan
import com.coloros.melrelio.R.style as DialogThemeRes
import com.coloros.melrelio.R.string as AppStrings

class AccountAuthDialogFragment() : DialogFragment() {

    private lateinit var binding: DialogBottomSheetAccountAuthBinding

    /**
     * activityViewModels scopes this to the host activity, so the token request goes to the same
     * view model instance that the activity and its other fragments use.
     */
    private val authViewModel: MemberAuthViewModel by activityViewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogBottomSheetAccountAuthBinding.inflate(layoutInflater)
        var dialog: AlertDialog? = null
        // An attached activity is required. Without one, dialog stays null and the !! on return
        // throws a NullPointerException.
        activity?.let { act ->
            val builder = COUIAlertDialogBuilder(act, DialogThemeRes.dialogTheme)
            builder.setView(binding.root)
            builder.setTitle(getString(AppStrings.authTitle))

            val agreementText = getString(AppStrings.agreementFirst)
            val privacyText = getString(AppStrings.agreementSecond)
            val messageFormat = getString(AppStrings.authPrivacyFormat)

            // The format receives the agreement phrase first and the privacy phrase second. Each
            // phrase's span is then found by searching the formatted text.
            val messageText = String.format(messageFormat, agreementText, privacyText)
            val messageVs = SpannableStringBuilder(messageText)
            // indexOf returns the first occurrence, so if the phrase also appears earlier in the
            // format text, the link lands there.
            val agreementIndex = messageText.indexOf(agreementText)
            val agreementSpan = getSpanIndex(agreementIndex,agreementIndex + agreementText.length,messageText)

            messageVs.setSpan(object : ClickableLinkSpan(requireContext()) {
                override fun onClick(widget: View) {
                    try {
                        // CN, TW and HK each map to their own page, and any other country falls
                        // through to the general page.
                        val locale = resources.configuration.locale
                        val country = locale.country
                        val serviceUrl: String = when (country) {
                            COUNTRY_CHINA -> SERVICE_URL_CN
                            COUNTRY_TAIWAN -> SERVICE_URL_TW
                            COUNTRY_HONGKONG -> SERVICE_URL_HK
                            else -> SERVICE_URL_OTHERS
                        }
                        startWebViewActivity(serviceUrl, AppStrings.agreementFirst)
                    } catch (e: Throwable) {
                        AppLog.e(TAG, "startWebViewActivity-1=${e.message}")
                    }
                }
            }, agreementSpan.first, agreementSpan.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            val privacyIndex = messageText.indexOf(privacyText)
            val privacySpan = getSpanIndex(privacyIndex,privacyIndex + privacyText.length,messageText)
            val footerSpan = object : ClickableLinkSpan(requireContext()) {
                override fun onClick(widget: View) {
                    try {
                        val locale = resources.configuration.locale
                        val country = locale.country
                        val privacyUrl: String = when (country) {
                            COUNTRY_CHINA -> PRIVACY_URL_CN
                            COUNTRY_TAIWAN -> PRIVACY_URL_TW
                            COUNTRY_HONGKONG -> PRIVACY_URL_HK
                            else -> PRIVACY_URL_OTHERS
                        }
                        // The privacy link uses privacyPolicyTitle as its title, while the
                        // agreement link reuses its own phrase resource, agreementFirst.
                        startWebViewActivity(privacyUrl, AppStrings.privacyPolicyTitle)
                    } catch (e: Throwable) {
                        AppLog.e(TAG, "startWebViewActivity-2=${e.message}")
                    }
                }
            }
            messageVs.setSpan(footerSpan, privacySpan.first, privacySpan.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            binding.message.text = messageVs
            // The clickable spans only receive taps with LinkMovementMethod set. Without it the
            // text renders, but the links do nothing.
            binding.message.movementMethod = LinkMovementMethod.getInstance()

            // The title view gets authMessage with the app name filled in by getStringWithAppName.
            // This is separate from the builder's authTitle.
            binding.title.text = getStringWithAppName(builder.context, AppStrings.authMessage)
            binding.button.setOnClickListener { onConfirm() }
            binding.tvWebLinkSummary.setOnClickListener { onCancel() }

            dialog = builder.show()
        }
        return dialog!!
    }

    /**
     * If the matched text sits right after 《 or «, the span grows by one character on each side so
     * the brackets are part of the link. For "See 《AB》", start 5 and end 7 give (4, 8). The end
     * grows without checking the closing character.
     */
    private fun getSpanIndex(start: Int, end: Int, messageText: String): Pair<Int, Int> {
        // The check start >= 1 keeps the lookback inside the string. It also covers indexOf
        // returning -1 when a phrase is not found.
        if (start >= 1 && (messageText[start - 1] == '\u300A' ||
                messageText[start - 1] == '\u00AB')) {
            return Pair(start - 1,end + 1)
        }
        return Pair(start,end)
    }

    private fun onCancel() {
        dismiss()
    }

    private fun onConfirm() {
        // If the network check returns false, the dialog stays open and no token is requested. The
        // check is given networkErrorTip.
        if (!requireContext().checkNetworkAndToastRes(AppStrings.networkErrorTip)) {
            return
        }
        // Handling the result is left to MemberAuthViewModel, and this dialog closes right after
        // asking.
        authViewModel.acquireAccountToken()
        dismiss()
    }

    private fun startWebViewActivity(url: String, title: Int) {
        val ctx = context
        // A detached fragment has no context, so the launch is skipped and only logged.
        if (ctx == null) {
            AppLog.e(TAG, "ctx=${context == null}")
            return
        }

        // setPackage limits resolution to components in this app's package. The title extra is a
        // string resource id passed as an Int, not the resolved text.
        val intent = Intent(WEB_VIEW_ACTION).apply {
            setPackage("com.coloros.melrelio")
            putExtra("url", url)
            putExtra("title", title)
            putExtra("should_use_exit_animation", true)
        }

        // ColorIds.attrIdFirst is the enter animation and attrIdSecond the exit animation used
        // when the web view opens.
        val options = ActivityOptions.makeCustomAnimation(
            ctx,
            ColorIds.attrIdFirst ,
            ColorIds.attrIdSecond
        )

        ctx.startActivity(intent, options.toBundle())
    }

    @Suppress("UNUSED")
    companion object {
        const val TAG = "AccountAuthPanelF"
        const val SERVICE_URL_CN =
            "https://usercenter.example/document/registration/register_zh-CN.html"
        const val SERVICE_URL_TW =
            "https://usercenter.example/document/registration/register_zh-TW.html"
        const val SERVICE_URL_HK =
            "https://usercenter.example/document/registration/register_zh-HK.html"
        const val SERVICE_URL_OTHERS =
            "https://usercenter.example/document/registration/register.html"
        const val PRIVACY_URL_CN =
            "https://usercenter.example/document/privacyPolicy/privacyPolicy_zh-CN.html"
        const val PRIVACY_URL_TW =
            "https://usercenter.example/document/privacyPolicy/privacyPolicy_zh-TW.html"
        const val PRIVACY_URL_HK =
            "https://usercenter.example/document/privacyPolicy/privacyPolicy_zh-HK.html"
        const val PRIVACY_URL_OTHERS =
            "https://usercenter.example/document/privacyPolicy/privacyPolicy.html"
        const val WEB_VIEW_ACTION = "com.oplus.melrelio.WEB_VIEW"
        const val COUNTRY_CHINA = "CN"
        const val COUNTRY_TAIWAN = "TW"
        const val COUNTRY_HONGKONG = "HK"
    }
}
