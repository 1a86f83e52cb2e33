/*
 * Runs a first-run consent screen that decides between asking for agreement and forwarding to
 * login. onCreate and onNewIntent inflate the layout, observe the view model's showUserNoticeEvent
 * and then call loadSources. A false event builds and shows a COUIUserStatementDialog whose
 * keyword links open announcement or agreement screens. A true event starts NewLoginActivity and
 * finishes this one. Agreeing sets the view model flag and writes networkAllowKey as true on an IO
 * coroutine. Every link tap goes through showNetworkRequestDialog, which reads that same key to
 * decide whether to ask for network access before opening the target screen.
 */
package com.coloros.melrelio.privacy

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.coloros.melrelio.R
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.common.extension.getDataStore2
import com.coloros.familyguard.common.extension.getFamilyAppName
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.melrelio.common.extension.readBooleanSyncOrDefault
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog as OppoLog
import com.coloros.melrelio.common.utils.DeviceUtil
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.databinding.ActivityDeclarationBinding
import com.coloros.familyguard.login.NewLoginActivity
import com.coloros.melrelio.privacy.viewmodel.DeclarationViewModel
import com.coloros.melrelio.settings.AnnouncementActivity
import com.coloros.melrelio.settings.AnnouncementV2Activity
import com.coloros.melrelio.settings.AnnouncementV3Activity
import com.coloros.melrelio.utils.LinkSpanUtil
import com.coloros.sharescreen.common.utils.ClickThrottle
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.statement.COUIUserStatementDialog
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import link.LinkTouchMovementMethod
import app.preferences.PreferenceKeys

/**
 * Hilt generates the Hilt_DeclarationActivity base, so the view model and any injected members are
 * ready once super.onCreate has run.
 */
@AndroidEntryPoint
@SuppressLint("ScreencaptureDetector")
class DeclarationActivity : Hilt_DeclarationActivity() {

    /**
     * Bottom sheet whose content updateDialog rebuilds on each configuration change; while it is
     * null, updateDialog does nothing. onDestroy dismisses it.
     */
    private var contentDialog: COUIBottomSheetDialog? = null
    /**
     * Its showUserNoticeEvent alone decides whether the consent dialog is shown or login is
     * opened.
     */
    private val viewModel: DeclarationViewModel by viewModels()
    /**
     * Re-inflated in both onCreate and onNewIntent, so the activity's content view is replaced on
     * each new intent.
     */
    private lateinit var binding: ActivityDeclarationBinding
    /**
     * Holds the most recently shown statement dialog so onDestroy can dismiss it;
     * showPrivacyDialog builds the dialog in a local of the same name and then stores it here.
     */
    private var privacyDialog: COUIBottomSheetDialog? = null

    /**
     * On fold devices in folding mode the choice depends on isInSmallLandNew:
     * smallestScreenWidthDp 400 gives privacy_dialog and 600 gives privacy_dialog_unfold. Other
     * devices always get privacy_dialog_small. The view is inflated unattached because
     * updateDialog adds it itself.
     */
    private fun inflateMultiWindowView(layout: RelativeLayout, configuration: android.content.res.Configuration): View {
        return if (DeviceUtil.isFoldWithFoldingMode(this)) {
            val isInSmallLandNew = isInSmallLandNew(configuration)
            OppoLog.d("DeclarationA", "getInMultiWindowView: isUnfoldScreen isInSmallLandNew = $isInSmallLandNew")
            if (isInSmallLandNew) {
                LayoutInflater.from(this).inflate(R.layout.privacy_dialog, layout, false)
            } else {
                LayoutInflater.from(this).inflate(R.layout.privacy_dialog_unfold, layout, false)
            }
        } else {
            LayoutInflater.from(this).inflate(R.layout.privacy_dialog_small, layout, false)
        }
    }

    /**
     * Full-window counterpart of inflateMultiWindowView, with no width check: fold devices in
     * folding mode get the unfold layout, all others privacy_dialog.
     */
    private fun inflateNormalWindowView(layout: RelativeLayout): View {
        return if (DeviceUtil.isFoldWithFoldingMode(this)) {
            OppoLog.d("DeclarationA", "getNormalWindowView: isUnfoldScreen")
            LayoutInflater.from(this).inflate(R.layout.privacy_dialog_unfold, layout, false)
        } else {
            LayoutInflater.from(this).inflate(R.layout.privacy_dialog, layout, false)
        }
    }

    /**
     * Loads both titles with the app name filled in, formats them into one sentence, then turns
     * the same title strings into link spans. That only works if the formatted text contains them
     * verbatim.
     */
    private fun buildPrivacyText(isSupportPrivacyUpdate: Boolean): SpannableStringBuilder {
        val privacyPolicy = this.getStringWithAppName(R.string.app_name_privacy_policy_title_new)
        val userAgreement = this.getStringWithAppName(R.string.app_name_family_user_service_agreement_small_title)
        val fullText = buildAgreementText(privacyPolicy, userAgreement, isSupportPrivacyUpdate)
        return buildClickableText(fullText, privacyPolicy, userAgreement, isSupportPrivacyUpdate)
    }

    /**
     * The two branches pass the titles in opposite order: the update format gets userAgreement
     * first, the legacy format privacyPolicy first, so each string resource's placeholders must
     * follow its branch.
     */
    private fun buildAgreementText(privacyPolicy: String, userAgreement: String, isSupportPrivacyUpdate: Boolean): String {
        return if (isSupportPrivacyUpdate) {
            String.format(getString(R.string.user_agreement_content_new_suffix_13_1), userAgreement, privacyPolicy)
        } else {
            val rawText = this.getStringWithAppName(R.string.app_name_user_agreement_content_1)
            String.format(rawText, privacyPolicy, userAgreement)
        }
    }

    /**
     * The observer is bound to this activity's lifecycle, so events stop arriving once it is
     * destroyed.
     */
    private fun observeViewModel() {
        viewModel.showUserNoticeEvent.observe(this) { isShowUserNotice ->
            onShowUserNoticeChanged(isShowUserNotice)
        }
    }

    /**
     * false means the user has not yet agreed, so the dialog is shown. Both agree handlers call
     * setShowUserNotice(true), which brings control back here and on to login.
     */
    private fun onShowUserNoticeChanged(isShowUserNotice: Boolean) {
        OppoLog.d("DeclarationA", "initShowObserver: isShowUserNotice = $isShowUserNotice")
        if (!isShowUserNotice) {
            showPrivacyDialog()
        } else {
            navigateToLogin()
        }
    }

    /**
     * Copies every incoming extra and adds refer_from = 1. The no-animation flag together with
     * overridePendingTransition(0, 0) makes the hand-off invisible, and finish drops this screen
     * from the back stack.
     */
    private fun navigateToLogin() {
        Intent(this@DeclarationActivity, NewLoginActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            putExtras(intent)
            putExtra("refer_from", 1)
        }.let {
            startActivity(it)
            overridePendingTransition(0, 0)
            finish()
        }
    }

    /**
     * Fills a freshly inflated dialog view. txt_privacy is shown only when OsUtils.isSupported()
     * is true; txt_statement is always filled. The transparent highlight hides the tap highlight
     * on link spans. The !! lookups require both agree_btn and disagree_btn to exist in every
     * layout variant.
     */
    private fun initView(contentDialogView: View) {
        val supportPrivacyUpdate = OsUtils.isSupported()
        OppoLog.d("DeclarationA", "supportPrivacyUpdate $supportPrivacyUpdate")
        val textViewStatement = contentDialogView.findViewById<TextView>(R.id.txt_statement)
        val textViewPrivacy = contentDialogView.findViewById<TextView>(R.id.txt_privacy)
        if (supportPrivacyUpdate) {
            textViewPrivacy?.apply {
                text = buildPrivacyText(supportPrivacyUpdate)
                movementMethod = LinkTouchMovementMethod
                highlightColor = getColor(android.R.color.transparent)
            }
        } else {
            textViewPrivacy?.visibility = View.GONE
        }

        textViewStatement?.apply {
            setTextContent(this, supportPrivacyUpdate)
            movementMethod = LinkTouchMovementMethod
            highlightColor = getColor(android.R.color.transparent)
        }

        // Agreeing also counts as network consent, so later link taps in showNetworkRequestDialog
        // open their screens without the extra prompt.
        contentDialogView.findViewById<COUIButton>(R.id.agree_btn)!!.setOnClickListener {
            viewModel.setShowUserNotice(true)
            GlobalScope.launch(Dispatchers.IO) {
                this@DeclarationActivity.getDataStore2().saveData(
                    PreferenceKeys.networkAllowKey,
                    true
                )
            }
        }
        // Declining closes the screen without storing anything, so the next launch asks again.
        contentDialogView.findViewById<COUIButton>(R.id.disagree_btn)!!.setOnClickListener {
            finish()
        }
    }

    /**
     * There are three cases. Update support above OS 13.1 gives text with one link to
     * ChildGuardianConsentActivity. Update support alone gives a plain string. Otherwise the
     * two-link legacy text comes from buildPrivacyText(false).
     */
    private fun setTextContent(textViewStatement: TextView, supportPrivacyUpdate: Boolean) {
        if (supportPrivacyUpdate) {
            if (OsUtils.isAboveOs131()) {
                val userAgreementSystemLimit = this.getStringWithAppName(R.string.app_name_user_agreement_system_limit_child)
                // keywords and listeners are built as parallel lists of equal length, one listener
                // per keyword.
                val keywords = ArrayList<String>().also { it.add(userAgreementSystemLimit) }
                val listeners = ArrayList<LinkSpanUtil.LinkClickListener>().also {
                    it.add(object : LinkSpanUtil.LinkClickListener {
                        override fun onLinkClick() {
                            // ClickThrottle drops taps that come too quickly after the previous
                            // one, so a double tap cannot open two prompts.
                            if (!ClickThrottle.isRapidClick()) {
                                showNetworkRequestDialog(ChildGuardianConsentActivity::class.java)
                            }
                        }
                    })
                }
                // The keyword is passed into the format itself, so the text that LinkSpanUtil
                // searches is sure to contain it.
                val privacyInfo = getString(R.string.app_name_user_agreement_content_system_limit_14_new, getFamilyAppName(this@DeclarationActivity), userAgreementSystemLimit)
                textViewStatement.text = LinkSpanUtil.buildClickableText(this, privacyInfo, keywords, listeners)
            } else {
                textViewStatement.text = this.getStringWithAppName(R.string.app_name_user_agreement_content_new_13_1)
            }
        } else {
            textViewStatement.text = buildPrivacyText(false)
        }
    }

    /**
     * Makes the same three-way choice as setTextContent but hands the result to the statement
     * dialog's D0 instead of a TextView; the two methods must be changed together to stay
     * consistent.
     */
    private fun setDialogContent(privacyDialog: COUIUserStatementDialog, supportPrivacyUpdate: Boolean) {
        if (supportPrivacyUpdate) {
            if (OsUtils.isAboveOs131()) {
                val userAgreementSystemLimit = this.getStringWithAppName(R.string.app_name_user_agreement_system_limit_child)
                val keywords = ArrayList<String>().also { it.add(userAgreementSystemLimit) }
                val listeners = ArrayList<LinkSpanUtil.LinkClickListener>().also {
                    it.add(object : LinkSpanUtil.LinkClickListener {
                        override fun onLinkClick() {
                            if (!ClickThrottle.isRapidClick()) {
                                showNetworkRequestDialog(ChildGuardianConsentActivity::class.java)
                            }
                        }
                    })
                }
                val privacyInfo = getString(R.string.app_name_user_agreement_content_system_limit_14_new, getFamilyAppName(this@DeclarationActivity), userAgreementSystemLimit)
                privacyDialog.D0(LinkSpanUtil.buildClickableText(this, privacyInfo, keywords, listeners))
            } else {
                privacyDialog.D0(this.getStringWithAppName(R.string.app_name_user_agreement_content_new_13_1))
            }
        } else {
            privacyDialog.D0(buildPrivacyText(false))
        }
    }

    /**
     * Chooses the announcement screen: with showUserNotice true, OS above 13.1 gives V3 and older
     * gives V2; with false it gives AnnouncementActivity. showPrivacyDialog passes
     * OsUtils.isSupported() as showUserNotice. Rapid taps are ignored.
     */
    private class PrivacyAnnouncementListener(
        private val showUserNotice: Boolean,
        private val activity: DeclarationActivity
    ) : LinkSpanUtil.LinkClickListener {
        override fun onLinkClick() {
            if (ClickThrottle.isRapidClick()) return
            if (showUserNotice) {
                if (OsUtils.isAboveOs131()) {
                    activity.showNetworkRequestDialog(AnnouncementV3Activity::class.java)
                } else {
                    activity.showNetworkRequestDialog(AnnouncementV2Activity::class.java)
                }
            } else {
                activity.showNetworkRequestDialog(AnnouncementActivity::class.java)
            }
        }
    }

    /**
     * Routes exactly like PrivacyAnnouncementListener but has no ClickThrottle check;
     * buildClickableText attaches it to the privacy policy keyword.
     */
    private class UserAgreementAnnouncementListener(
        private val showUserNotice: Boolean,
        private val activity: DeclarationActivity
    ) : LinkSpanUtil.LinkClickListener {
        override fun onLinkClick() {
            if (showUserNotice) {
                if (OsUtils.isAboveOs131()) {
                    activity.showNetworkRequestDialog(AnnouncementV3Activity::class.java)
                } else {
                    activity.showNetworkRequestDialog(AnnouncementV2Activity::class.java)
                }
            } else {
                activity.showNetworkRequestDialog(AnnouncementActivity::class.java)
            }
        }
    }

    /**
     * The stored flag is read synchronously with a default of false. If it is true the target
     * opens at once. Otherwise a dialog asks first: Allow opens the target and stores true, and
     * Refuse only dismisses, so the next tap asks again.
     */
    private fun showNetworkRequestDialog(targetActivity: Class<out Activity>) {
        val isNetworkAllow = getDataStore2().readBooleanSyncOrDefault(
            PreferenceKeys.networkAllowKey,
            false
        )
        if (isNetworkAllow) {
            startTargetActivity(targetActivity)
        } else {
            COUIAlertDialogBuilder(this@DeclarationActivity)
                .setTitle(this@DeclarationActivity.getStringWithAppName(R.string.network_request))
                .setMessage(this@DeclarationActivity.getStringWithAppName(R.string.app_name_home_space_requires_internet_access_content))
                .setNeutralButton(R.string.btn_allow) { dialog, _ ->
                    dialog.dismiss()
                    // The target starts before the flag is saved. GlobalScope keeps the write
                    // running even if this activity finishes meanwhile.
                    startTargetActivity(targetActivity)
                    GlobalScope.launch(Dispatchers.IO) {
                        this@DeclarationActivity.getDataStore2().saveData(
                            PreferenceKeys.networkAllowKey,
                            true
                        )
                    }
                }
                .setNegativeButton(R.string.btn_refuse) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }
    }

    /**
     * Keys go in as [privacyPolicy, userAgreement] and listeners in the same order: the
     * announcement router, then UserServiceAgreementActivity. This is the reverse of the keyword
     * order used in showPrivacyDialog.
     */
    private fun buildClickableText(
        privacyInfo: String,
        privacyPolicy: String,
        userAgreement: String,
        showUserNotice: Boolean
    ): SpannableStringBuilder {
        val clickableKeys = ArrayList<String>().also { it.add(privacyPolicy); it.add(userAgreement) }
        val clickableListeners = ArrayList<LinkSpanUtil.LinkClickListener>().also {
            it.add(UserAgreementAnnouncementListener(showUserNotice, this))
            it.add(object : LinkSpanUtil.LinkClickListener {
                override fun onLinkClick() {
                    showNetworkRequestDialog(UserServiceAgreementActivity::class.java)
                }
            })
        }
        return LinkSpanUtil.buildClickableText(this, privacyInfo, clickableKeys, clickableListeners)
    }

    /**
     * SINGLE_TOP reuses the target if it is already on top instead of stacking a copy. Any launch
     * exception is swallowed, so a failed launch leaves the current screen unchanged.
     */
    private fun startTargetActivity(targetActivity: Class<out Activity>) {
        try {
            Intent(this, targetActivity).apply {
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }.let {
                startActivity(it)
            }
        } catch (e: Exception) {
            // Do nothing
        }
    }

    /**
     * Window size or mode may have changed, so the bottom sheet's layout variant is chosen again.
     */
    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        super.onConfigurationChanged(newConfig)
        OppoLog.d("DeclarationA", "onConfigurationChanged: $isInMultiWindowMode")
        updateDialog(newConfig)
    }

    /**
     * Resets the container, clears root_layout and inflates the variant for the current window
     * mode. initView must run again because the new views carry no text or listeners.
     */
    private fun updateDialog(configuration: android.content.res.Configuration) {
        contentDialog?.apply {
            setContentView(R.layout.privacy_dialog_container)
            val layout = contentView.findViewById<RelativeLayout>(R.id.root_layout)!!
            OppoLog.d("DeclarationA", "updateDialog: height = " + layout.height + " " + isInMultiWindowMode)
            layout.removeAllViews()
            val view = if (isInMultiWindowMode) {
                inflateMultiWindowView(layout, configuration)
            } else {
                inflateNormalWindowView(layout)
            }
            layout.addView(view)
            initView(view)
        }
    }

    /**
     * setNeedAdaptTaskBar(false) is called before super.onCreate. The observer is registered
     * before loadSources, so whatever that load produces is handled by onShowUserNoticeChanged.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setNeedAdaptTaskBar(false)
        super.onCreate(savedInstanceState)
        OppoLog.d("DeclarationA", "onCreate:")
        binding = ActivityDeclarationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeViewModel()
        setWindowTrans()
        viewModel.loadSources()
    }

    /**
     * The dialogs are dismissed before super.onDestroy so their windows do not outlive the activity.
     */
    override fun onDestroy() {
        contentDialog?.dismiss(false)
        privacyDialog?.dismiss(false)
        OppoLog.d("DeclarationA", "onDestroy:")
        super.onDestroy()
    }

    /**
     * Repeats the onCreate setup for a reused instance: a fresh binding, another observer
     * registration and a new loadSources call.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setNeedAdaptTaskBar(false)
        OppoLog.d("DeclarationA", "onNewIntent")
        binding = ActivityDeclarationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeViewModel()
        setWindowTrans()
        viewModel.loadSources()
    }

    /**
     * Builds a new statement dialog on every call. The body text comes from setDialogContent and
     * the linked agreement sentence from buildAgreementText. Both agree paths end in
     * setShowUserNotice(true).
     */
    fun showPrivacyDialog() {
        val privacyDialog = COUIUserStatementDialog(this)
        val supportPrivacyUpdate = OsUtils.isSupported()
        privacyDialog.apply {
            B0(this@DeclarationActivity.getDrawable(R.mipmap.ic_launcher_main))
            y0(getFamilyAppName(this@DeclarationActivity))
            E0(R.string.welcome_family)
            z0(context.getString(R.string.agree_and_use))
            A0(context.getString(R.string.dialog_confirm_negative))
            setDialogContent(privacyDialog, supportPrivacyUpdate)
            val privacyPolicy = this@DeclarationActivity.getStringWithAppName(R.string.app_name_privacy_policy_title_new)
            val userAgreement = this@DeclarationActivity.getStringWithAppName(R.string.app_name_family_user_service_agreement_small_title)
            // Keywords are [userAgreement, privacyPolicy], paired by position with the listeners
            // below: the user service agreement screen first, then the announcement router.
            val keywords = arrayListOf<String>().also {
                it.add(userAgreement)
                it.add(privacyPolicy)
            }
            val listeners = arrayListOf<LinkSpanUtil.LinkClickListener>().also {
                it.add(object : LinkSpanUtil.LinkClickListener {
                    override fun onLinkClick() {
                        if (ClickThrottle.isRapidClick()) return
                        showNetworkRequestDialog(UserServiceAgreementActivity::class.java)
                    }
                })
                it.add(PrivacyAnnouncementListener(supportPrivacyUpdate, this@DeclarationActivity))
            }
            C0(LinkSpanUtil.buildClickableText(context, buildAgreementText(privacyPolicy, userAgreement, supportPrivacyUpdate), keywords, listeners))
            // The bottom button does the same as agree_btn in initView: it sets the flag and
            // stores network consent. The exit button closes the screen.
            setOnButtonClickListener(object : COUIUserStatementDialog.f_2 {
                override fun onBottomButtonClick() {
                    viewModel.setShowUserNotice(true)

                    GlobalScope.launch(Dispatchers.IO) {
                        this@DeclarationActivity.getDataStore2().saveData(
                            PreferenceKeys.networkAllowKey,
                            true
                        )
                    }
                }

                override fun onExitButtonClick() {
                    finish()
                }
            })
            // Cancelling the dialog, for example with back, finishes the activity, so the screen
            // cannot be left open without a choice.
            setOnCancelListener { _ ->
                this@DeclarationActivity.finish()
            }
        }
        // Showing is skipped once the activity is finishing or destroyed, and when the stored
        // dialog is already visible.
        this.privacyDialog = privacyDialog
        if (!isFinishing && !isDestroyed && this.privacyDialog?.isShowing == false) {
            this.privacyDialog?.show()
        }
    }

    /**
     * 480dp is the smallest-width cut-off: smallestScreenWidthDp 479 counts as small, and 480 or
     * more does not.
     */
    private fun isInSmallLandNew(configuration: Configuration): Boolean {
        return configuration.smallestScreenWidthDp < 480
    }

    companion object
}
