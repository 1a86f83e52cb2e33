/*
 * Builds the bottom-sheet panel that asks the user to authorize account access. initView inflates
 * the content, turns the two agreement names inside the prompt into tappable spans that open a web
 * page chosen by the locale country, and wires the buttons. The authorize button checks the
 * network, starts a token request and closes the sheet without waiting; the token callback then
 * saves the code and token into AccountRepository on the main dispatcher. getSpanIndex widens each
 * span to take in the book-title marks around a name.
 */
package com.coloros.familyguard.login

import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import com.coloros.familyguard.R
import com.coloros.familyguard.common.extension.checkNetworkAndToast
import com.coloros.familyguard.common.extension.inflater
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.repository.account.AccountRepository
import com.coloros.familyguard.databinding.DialogBottomSheetAccountAuthBinding
import com.coloros.melrelio.home.WebViewActivity
import com.garberex.appcompat.dialog.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.dialog.panel.COUIPanelFragment
import com.garberex.appcompat.widget.b
import com.heytap.msp.account.bean.AuthToken
import com.heytap.msp.bean.BizResponse
import com.heytap.msp.sdk.AccountSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccountAuthPanelFragment : COUIPanelFragment() {
    private lateinit var binding: DialogBottomSheetAccountAuthBinding

    companion object {
        private const val TAG = "AccountAuthPanelF"
        private const val BOOK_MARK_PRE_SYMBOL = '《'
        private const val BOOK_MARK_PRE_SYMBOL_UG = '«'
    }

    /**
     * When mainView is null, inflation and all button and span setup are skipped, and binding
     * stays uninitialized.
     */
    override fun initView(mainView: View?) {
        if (mainView != null) {
            binding = DialogBottomSheetAccountAuthBinding.inflate(
                mainView.inflater,
                contentView as? ViewGroup,
                true
            )

            val userProtocol =
                this.getString(R.string.login_page_account_agreement_new_1)
            val privacyPolicy =
                this.getString(R.string.login_page_account_agreement_new_2)

            // The format string receives both names, so their positions in mainText are found
            // afterwards with indexOf rather than known in advance.
            val mainText = String.format(
                this.getString(R.string.login_page_account_auth_privacy_new),
                userProtocol,
                privacyPolicy
            )
            // indexOf returns the first occurrence, so if the name also appears earlier in the
            // prompt the span lands there.
            val userProtocolStart = mainText.indexOf(userProtocol)
            val userProtocolEnd = userProtocolStart + userProtocol.length

            val userProtocolPair = getSpanIndex(userProtocolStart, userProtocolEnd, mainText)


            val spannableString = SpannableStringBuilder(mainText)
            // The span object built here overrides onClick to open WebViewActivity with a url
            // extra and a title extra.
            spannableString.setSpan(
                requireContext().let {
                    object : b(it) {
                        override fun onClick(widget: View) {
                            try {
                                // The locale country picks the page: CN, TW and HK each get their
                                // own document, and any other country gets the generic page.
                                val country = resources.configuration.locale.country
                                val accountServiceAgreement =
                                    "https://account.example/document/registration/register_zh-CN.html".takeIf { country == "CN" }
                                        ?: "https://account.example/document/registration/register_zh-TW.html".takeIf { country == "TW" }
                                        ?: "https://account.example/document/registration/register_zh-HK.html".takeIf { country == "HK" }
                                        ?: "https://account.example/document/registration/register.html"
                                val intent =
                                    Intent(requireContext(), WebViewActivity::class.java)
                                intent.putExtra("url", accountServiceAgreement)
                                // The title extra is the string resource id, an Int, not the
                                // resolved text.
                                intent.putExtra(
                                    "title",
                                    R.string.login_page_account_agreement_new_1
                                )
                                startActivity(intent)
                            } catch (e: Exception) {
                            }
                        }
                    }
                }, userProtocolPair.first, userProtocolPair.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            ) // 设置点击样式

            val privacyPolicyStart = mainText.indexOf(privacyPolicy)
            val privacyPolicyEnd = privacyPolicyStart + privacyPolicy.length

            val privacyPolicyPair = getSpanIndex(privacyPolicyStart, privacyPolicyEnd, mainText)

            spannableString.setSpan(
                requireContext().let {
                    object : b(it) {
                        override fun onClick(widget: View) {
                            try {
                                val country = resources.configuration.locale.country
                                val protocolOfUser =
                                    "https://account.example/document/privacyPolicy/privacyPolicy_zh-CN.html".takeIf { country == "CN" }
                                        ?: "https://account.example/document/privacyPolicy/privacyPolicy_zh-TW.html".takeIf { country == "TW" }
                                        ?: "https://account.example/document/privacyPolicy/privacyPolicy_zh-HK.html".takeIf { country == "HK" }
                                        ?: "https://account.example/document/privacyPolicy/privacyPolicy.html"
                                val intent =
                                    Intent(requireContext(), WebViewActivity::class.java)
                                intent.putExtra("url", protocolOfUser)
                                intent.putExtra(
                                    "title",
                                    R.string.login_page_account_agreement
                                )
                                startActivity(intent)
                            } catch (e: Exception) {
                            }
                        }
                    }
                }, privacyPolicyPair.first, privacyPolicyPair.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            ) // 设置点击样式

            binding.agreementText.text = spannableString
            // Taps on the text reach the spans' onClick through this movement method.
            binding.agreementText.movementMethod = LinkMovementMethod.getInstance()

            binding.authButton.setOnClickListener {
                // When the check returns false, the listener returns before auth or dismiss, so
                // the sheet stays open.
                if (!requireContext().checkNetworkAndToast(R.string.main_toast_refresh_no_network)) {
                    return@setOnClickListener
                }
                // dismiss does not wait for the token callback; the callback only touches
                // AccountRepository, not this fragment's views.
                doAuth()
                dismiss()
            }

            binding.cancelButton.setOnClickListener {
                dismiss()
            }
        }

        // Runs whether or not mainView was null: the drag handle is hidden and the toolbar is
        // shown with a centered title.
        dragView.visibility = View.INVISIBLE
        initToolbar()
    }

    private fun initToolbar() {
        toolbar.visibility = View.VISIBLE
        toolbar.title = this.getString(R.string.login_page_account_auth_title)
        toolbar.setIsTitleCenterStyle(true)
    }

    /**
     * Closes the whole sheet through the hosting bottom-sheet dialog fragment; if the parent
     * fragment is of another type, nothing happens.
     */
    private fun dismiss() {
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }

    /**
     * Only a non-null response with code 0 is saved; other codes are only logged, and a null
     * response is ignored.
     */
    private fun doAuth() {
        AccountSdk.getToken { it: BizResponse<AuthToken>? ->
            if (null != it) {
                val code = it.code
                AppLog.log(TAG, "getToken code: $code")
                if (code == 0) {
                    // The saves run in a new coroutine on the main dispatcher that is not tied to
                    // this fragment, so dismissing the panel does not cancel them.
                    CoroutineScope(Dispatchers.Main).launch {
                        AccountRepository.instance.saveCode(code)
                        val authToken: AuthToken = it.response
                        // A null token field is saved as an empty string rather than skipped.
                        AccountRepository.instance.saveToken(authToken.token ?: "")
                    }
                }

            }
        }
    }

    /**
     * Widens a range by one character on each side when the character before start is a book-title
     * opening mark, so the marks fall inside the span; the character after end is taken without
     * being checked. Example: in "read 《Terms》" with start 6 and end 11, text[5] is 《, giving (5,
     * 12). Without a mark, the range comes back unchanged.
     */
    private fun getSpanIndex(start: Int, end: Int, text: String): Pair<Int, Int> {
        var newStart = start
        var newEnd = end
        // start >= 1 guards the text[start - 1] lookup; a name at position 0 is never widened.
        if (start >= 1
            && (text[start - 1] == BOOK_MARK_PRE_SYMBOL
                    || text[start - 1] == BOOK_MARK_PRE_SYMBOL_UG)
        ) {
            newStart = start - 1
            newEnd = end + 1
        }

        return Pair(newStart, newEnd)
    }
}
