/*
 * Shows a bottom-sheet panel that asks the user to allow account authorization. initView inflates
 * the layout into the panel's content view and builds a message with two clickable phrases, each
 * opening a web page chosen by the device's country. The confirm button checks the network, asks
 * the activity-scoped view model to fetch the account token, then closes the hosting bottom sheet;
 * the other clickable view only closes it.
 */
package com.coloros.melrelio.account.auth

import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.coloros.melrelio.common.databinding.DialogBottomSheetAccountAuthBinding
import com.coloros.familyguard.common.extension.checkNetworkAndToastRes
import com.coloros.familyguard.common.extension.inflater
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import span.ClickableLinkSpan
import res.AppStrings

class AccountAuthPanelFragment : COUIPanelFragment() {

    companion object {
        private const val TAG = "AccountAuthPanelF"
        private const val BOOK_MARK_PRE_SYMBOL = '《'
        private const val BOOK_MARK_PRE_SYMBOL_UG = '«' // (ug)left double quotation mark

    }

    private lateinit var binding: DialogBottomSheetAccountAuthBinding
    /**
     * Scoped to the host activity, so other screens of that activity share this same view model
     * instance.
     */
    private val authViewModel: MemberAuthViewModel by activityViewModels()

    /**
     * Widens a phrase's range by one character on each side when the character just before it is
     * an opening book-title mark, so the link also covers the marks; e.g. "See 《Terms》", phrase at
     * 5..10 with '《' at 4, gives 4..11. This assumes the closing mark directly follows the phrase.
     */
    private fun getSpanIndex(start: Int, end: Int, text: String): Pair<Int, Int> {
        // A start of 0 has no preceding character to inspect, so the range is returned unchanged.
        return if (start >= 1) {
            when (text.elementAt(start - 1)) {
                BOOK_MARK_PRE_SYMBOL, BOOK_MARK_PRE_SYMBOL_UG -> Pair(start - 1, end + 1)
                else -> Pair(start, end)
            }
        } else {
            Pair(start, end)
        }
    }

    private fun initToolbar() {
        toolbar.apply {
            setVisibility(View.VISIBLE)
            title = getString(AppStrings.common_account_privacy_title)
            setIsTitleCenterStyle(true)
        }
    }

    override fun initView(view: View?) {
        view?.let {
            // Inflates with attachToRoot true, so the layout is added straight into the panel's
            // content view.
            binding = DialogBottomSheetAccountAuthBinding.inflate(view.inflater, getContentView() as? ViewGroup, true)
            val registerTip = getString(AppStrings.common_account_register_tip)
            val privacyTip = getString(AppStrings.common_account_privacy)
            // The template is filled with the register phrase first and the privacy phrase second;
            // indexOf below finds only the first occurrence of each phrase.
            val spanMessage = String.format(getString(AppStrings.common_account_privacy_msg), registerTip, privacyTip)
            SpannableStringBuilder(spanMessage).apply {
                val index = spanMessage.indexOf(registerTip)
                val spanIndex = getSpanIndex(index, index + registerTip.length, spanMessage)
                setSpan(object : ClickableLinkSpan(requireContext()) {
                    override fun onClick(widget: View) {
                        try {
                            // Only the country codes listed get their own page; any other country
                            // gets the default page.
                            val headUrl = when (resources.configuration.locale.country) {
                                "CN" -> "https://docs.example/registration/register_zh-CN.html"
                                "TW" -> "https://docs.example/registration/register_zh-TW.html"
                                "HK" -> "https://docs.example/registration/register_zh-HK.html"
                                else -> "https://docs.example/registration/register.html"
                            }
                            // Passes a string resource id as the title, not the resolved text.
                            startWebViewActivity(headUrl, AppStrings.common_account_register_tip)
                        } catch (e: Exception) {
                        }
                    }
                }, spanIndex.first, spanIndex.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                val privacyIndex = spanMessage.indexOf(privacyTip)
                val privacySpanIndex = getSpanIndex(privacyIndex, privacyIndex + privacyTip.length, spanMessage)
                setSpan(object : ClickableLinkSpan(requireContext()) {
                    override fun onClick(widget: View) {
                        try {
                            val headUrl = when (resources.configuration.locale.country) {
                                "CN" -> "https://docs.example/privacyPolicy/privacyPolicy_zh-CN.html"
                                "TW" -> "https://docs.example/privacyPolicy/privacyPolicy_zh-TW.html"
                                "HK" -> "https://docs.example/privacyPolicy/privacyPolicy_zh-HK.html"
                                else -> "https://docs.example/privacyPolicy/privacyPolicy.html"
                            }
                            startWebViewActivity(headUrl, AppStrings.common_account_privacy_policy)
                        } catch (e: Exception) {
                        }
                    }
                }, privacySpanIndex.first, privacySpanIndex.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                binding.message.run {
                    text = this@apply
                }
                binding.title.run {
                    text = context.getStringWithAppName(AppStrings.common_account_title)
                }
                // Without this movement method, the text view does not send taps to the clickable
                // spans.
                binding.message.movementMethod = LinkMovementMethod.getInstance()
            }
            binding.button.setOnClickListener {
                onConfirm()
            }
            binding.tvWebLinkSummary.setOnClickListener {
                onCancel()
            }
        }
        // These run even when view is null, so the toolbar is set up either way.
        hideDragView()
        initToolbar()
    }

    private fun onConfirm() {
        // The token is requested and the sheet closed only when the network check returns true;
        // otherwise the panel stays open.
        if (requireContext().checkNetworkAndToastRes(AppStrings.common_check_connection_error)) {
            authViewModel.acquireAccountToken()
            dismiss()
        }
    }

    private fun onCancel() {
        dismiss()
    }

    private fun startWebViewActivity(url: String, title: Int) {
        val intent = Intent("com.oplus.melrelio.WEB_VIEW")
        // Setting the package limits which app can handle the web-view action.
        intent.`package` = "com.coloros.melrelio"
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        startActivity(intent)
    }

    /**
     * The panel lives inside a bottom-sheet dialog fragment, so it closes that parent; if the
     * parent is of another type, nothing happens.
     */
    private fun dismiss() {
        val childFragment = (parentFragment as? COUIBottomSheetDialogFragment)
        childFragment?.dismiss()
    }
}
