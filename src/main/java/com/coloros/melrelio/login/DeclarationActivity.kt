/*
 * Shows a full-screen statement dialog inside a bottom sheet, or forwards to LoginActivity,
 * depending on the Boolean that DeclarationViewModel posts to noticeEvent: false shows the dialog,
 * true starts login and finishes. The dialog's formatted text carries two link spans, which open
 * AnnouncementActivity and UserServiceAgreementActivity. Confirming through the statement listener
 * calls setShowUserNotice(true). The ViewModel posts that true back through the same observer,
 * which then triggers navigation. isShowNotice is saved only while the sheet is visible, so a
 * recreated activity reopens the dialog after layout.
 */
package com.coloros.melrelio.login

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.activity.viewModels
import com.coloros.melrelio.R
import com.coloros.melrelio.databinding.ActivityDeclarationBinding
import com.coloros.melrelio.login.viewmodel.DeclarationViewModel
import com.coloros.melrelio.settings.AnnouncementActivity
import com.garberex.appcompat.dialog.panel.COUIBottomSheetDialog
import com.garberex.appcompat.widget.COUIFullPageStatement
import com.garberex.appcompat.widget.b
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DeclarationActivity : Hilt_DeclarationActivity() {
    private val viewModel by viewModels<DeclarationViewModel>()

    private lateinit var binding: ActivityDeclarationBinding

    private var bottomSheetDialog: COUIBottomSheetDialog? = null
    /**
     * Becomes true once showPrivacyDialog runs. onSaveInstanceState clears it when the sheet is
     * not showing, so only a visible dialog is restored.
     */
    private var isShowNotice: Boolean = false
    private var isNoticePending: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDeclarationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeViewModel()

        // Example: rotating while the sheet is up saves true. It is read back here, and
        // restoreNotice is posted so the dialog is rebuilt after the new view is attached.
        if (null != savedInstanceState) {
            isShowNotice = savedInstanceState.getBoolean(SAVE_IS_SHOW_NOTICE, false)
            binding.root.post {
                restoreNotice()
            }
        }
    }

    private fun restoreNotice() {
        if (isShowNotice) {
            showPrivacyDialog()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // When nothing is saved, onCreate's getBoolean falls back to false, so a dismissed dialog
        // stays closed after recreation.
        if (bottomSheetDialog?.isShowing == true) {
            outState.putBoolean(SAVE_IS_SHOW_NOTICE, isShowNotice)
        } else {
            isShowNotice = false
        }
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // Dismissing here keeps the dialog window from outliving the destroyed activity.
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
        super.onDestroy()
    }

    private fun observeViewModel() {
        // False means the statement must be shown; true means proceed to login.
        viewModel.noticeEvent.observe(this) {
            if (!it) {
                showPrivacyDialog()
            } else {
                navigateToLogin()
            }
        }
    }

    private fun showPrivacyDialog() {
        isShowNotice = true
        isNoticePending = false
        // Closes any sheet still open, so a repeat call (for example restore and the observer both
        // firing) leaves only one dialog on screen.
        bottomSheetDialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
        bottomSheetDialog =
            COUIBottomSheetDialog(this, R.style.DefaultBottomSheetDialog)
                .apply {
                    setCancelable(true)
                    // Outside touches are ignored and dragging is disabled below, so only a cancel
                    // such as the back key closes the sheet, and that cancel ends the activity.
                    setCanceledOnTouchOutside(false)
                    setOnCancelListener {
                        this@DeclarationActivity.finish()
                    }
                    val title = getString(R.string.privacy_policy_title_new)
                    val agreement =
                        getString(R.string.family_user_service_agreement_small_title)
                    // The formatted string embeds both link labels; their positions are looked up
                    // below to attach the spans.
                    val text = String.format(
                        getString(R.string.user_agreement_content),
                        title,
                        agreement
                    )
                    val declarationDialog = COUIFullPageStatement(this@DeclarationActivity)
                    declarationDialog.setButtonText(getString(R.string.login_page_user_agree))
                    declarationDialog.setExitButtonText(getString(R.string.settings_exit))
                    declarationDialog.setTitleText(
                        getString(R.string.import_family_guard_dialog_title)
                    )
                    declarationDialog.setAppStatement(text)
                    declarationDialog.setButtonListener(object : COUIFullPageStatement.a {
                        // Dismisses the sheet and reports true. The ViewModel posts it to
                        // noticeEvent, and the observer turns it into navigateToLogin.
                        override fun a() {
                            this@apply.dismiss()
                            viewModel.setShowUserNotice(true)
                        }

                        override fun b() {
                            this@DeclarationActivity.finish()
                        }
                    })
                    // Example: for the text "See Policy and Terms" with title "Policy", start1 is
                    // 4 and the span covers indices 4 up to 10 exclusive.
                    val start1 = text.indexOf(title)
                    val spannableString = SpannableStringBuilder(text)
                    spannableString.setSpan(
                        AnnouncementLinkSpan(this@DeclarationActivity),
                        start1,
                        start1 + title.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    val start2 = text.indexOf(agreement)
                    spannableString.setSpan(
                        UserAgreementLinkSpan(this@DeclarationActivity),
                        start2,
                        start2 + agreement.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    declarationDialog.setAppStatement(spannableString)
                    declarationDialog.appStatement?.run {
                        this.text = spannableString
                        // LinkMovementMethod dispatches taps to the link spans; the transparent
                        // highlight hides the tap background.
                        movementMethod = LinkMovementMethod.getInstance()
                        setHighlightColor(this@DeclarationActivity.getColor(android.R.color.transparent))
                    }
                    this.behavior.isDraggable = false
                    this.setContentView(declarationDialog)

                    // 隐藏 dragBar
                    o().dragView.visibility = View.INVISIBLE
                }
        bottomSheetDialog?.show()
    }

    private fun navigateToLogin() {
        // The no-animation flag plus overridePendingTransition(0, 0) makes the switch instant.
        // finish removes this screen, so back from login does not return to it.
        startActivity(Intent(this, LoginActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
        })
        overridePendingTransition(0, 0)
        finish()
    }

    companion object {
        private const val SAVE_IS_SHOW_NOTICE = "SAVE_IS_SHOW_NOTICE"
    }

    // click link of privacy policy
    private class AnnouncementLinkSpan internal constructor(
        private val activity: DeclarationActivity
    ) : b(activity) {
        override fun onClick(widget: View) {
            // A failure to start the activity is swallowed, so the tap does nothing instead of
            // crashing.
            try {
                val intent = Intent(activity, AnnouncementActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(intent)
            } catch (ignore: Exception) {
                //ignored
            }
        }
    }

    // click link of user agreement
    private class UserAgreementLinkSpan internal constructor(
        private val activity: DeclarationActivity
    ) : b(activity) {
        override fun onClick(widget: View) {
            try {
                val intent = Intent(activity, UserServiceAgreementActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(intent)
            } catch (ignore: Exception) {
                // ignore
            }
        }
    }
}
