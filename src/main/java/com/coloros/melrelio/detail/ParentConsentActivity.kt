/*
 * Shows a long, fixed parental consent notice in a scrolling text view under a toolbar whose
 * navigation arrow goes back. onCreate inflates the layout, then initViews installs a
 * navigation-bar inset listener, sets up the toolbar and calls populateContent. populateContent
 * builds the notice by appending string resources, in order, to a single TextView.
 * appendStyledText adds bold black pieces for headings and key phrases. appendLinkText adds
 * tappable pieces whose LinkSpan forwards taps to a listener, which here calls openPrivacyPolicy
 * to open the announcement screen.
 */
package com.coloros.melrelio.detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.coloros.melrelio.R
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.databinding.ActivityParentConsentBinding
import com.coloros.melrelio.settings.AnnouncementActivity
import com.garberex.appcompat.widget.toolbar.COUIToolbar
import com.garberex.appcompat.widget.b
import com.google.android.material.appbar.AppBarLayout

class ParentConsentActivity : BaseActivity() {
    private lateinit var binding: ActivityParentConsentBinding
    /**
     * Last navigation-bar bottom inset applied as padding; it starts at 0, so the first non-zero
     * inset adds padding and repeated equal values are skipped.
     */
    private var bottomInset = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityParentConsentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    private fun initViews() {
        // Keep the scroll view's content clear of the navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Re-pads only when the inset changes; for example a 48px bar sets bottom padding to
            // 48 once, and a later 0px bar resets it to 0, while left, top and right padding are
            // kept as they are.
            if (bottomInset != insets.bottom) {
                bottomInset = insets.bottom
                binding.scrollView.setPadding(
                    binding.scrollView.paddingLeft,
                    binding.scrollView.paddingTop,
                    binding.scrollView.paddingRight,
                    bottomInset
                )
            }
            // Returning the insets unconsumed lets child views still receive them.
            windowInsets
        }

        initToolbar()
        populateContent()
    }

    /**
     * The order of appends here is the order readers see; each "\n" ends a line, and two in a row
     * leave a blank line between sections. Any text the layout already put in contentText stays
     * ahead of this content, and calling this twice would append the notice a second time.
     */
    private fun populateContent() {
        binding.titleText.text = resources.getString(R.string.parent_consent_title)

        // Inside apply, `this` is contentText and `context` is that view's context.
        binding.contentText.apply {
            append(getString(R.string.parent_consent_content_introduce))
            append("\n")
            append(getString(R.string.parent_consent_content_target))
            append("\n")
            // Headings and key phrases go through appendStyledText with isBold true, so they are
            // bold and black, while plain appends keep the view's default style.
            appendStyledText(this, R.string.parent_consent_content_read_tip, true)
            append("\n")
            append(getString(R.string.parent_consent_content_expect))
            append("\n")
            appendStyledText(this, R.string.parent_consent_content_child_tip, true)
            append("\n")
            append("\n")

            append("\n")
            append("\n")
            appendStyledText(this, R.string.parent_consent_content_child_detail_title, true)
            append("\n")
            append(getString(R.string.parent_consent_content_child_detail_use_summary))
            append("\n")
            append(getString(R.string.parent_consent_content_child_detail_use_first))
            append("\n")
            append(getString(R.string.parent_consent_content_child_detail_use_second))
            append("\n")
            append(getString(R.string.parent_consent_content_child_detail_use_third))
            append("\n")
            // One sentence is split across two resources: the plain first half and the bold second
            // half run together with no separator.
            append(getString(R.string.parent_consent_content_child_detail_info_summary_first))
            appendStyledText(
                this,
                R.string.parent_consent_content_child_detail_info_summary_second,
                true
            )
            append("\n")
            append(getString(R.string.parent_consent_content_child_detail_info_group))
            append("\n")
            append(getString(R.string.parent_consent_content_child_detail_info_other))
            append("\n")
            appendStyledText(this, R.string.parent_consent_content_child_detail_guard_title, true)
            append("\n")
            appendStyledText(
                this,
                R.string.parent_consent_content_child_detail_guard_location_title,
                true
            )
            // Each guard item is a bold title followed directly by its plain description on the
            // same line.
            append(getString(R.string.parent_consent_content_child_detail_guard_location))
            append("\n")
            appendStyledText(
                this,
                R.string.parent_consent_content_child_detail_guard_fence_title,
                true
            )
            append(getString(R.string.parent_consent_content_child_detail_guard_fence))
            append("\n")
            appendStyledText(
                this,
                R.string.parent_consent_content_child_detail_guard_usage_title,
                true
            )
            append(getString(R.string.parent_consent_content_child_detail_guard_usage))
            append("\n")
            appendStyledText(
                this,
                R.string.parent_consent_content_child_detail_guard_security_title,
                true
            )
            append(getString(R.string.parent_consent_content_child_detail_guard_security))
            append("\n")
            append("\n")
            append(getString(R.string.parent_consent_content_child_detail_extra_first))
            // The space separates the lead-in text from the link; needUnderline is false, so the
            // link piece gets no UnderlineSpan from this code.
            append(" ")
            appendLinkText(
                context,
                this,
                R.string.parent_consent_content_child_detail_extra_privacy,
                object : OnLinkClickListener {
                    override fun onClick(view: View) {
                        openPrivacyPolicy()
                    }
                },
                false
            )
            append(getString(R.string.parent_consent_content_child_detail_extra_third))
            append("\n")
            append("\n")

            append("\n")
            appendStyledText(this, R.string.parent_consent_content_group_title, true)
            append("\n")
            append(getString(R.string.parent_consent_content_group_introduce))
            append("\n")
            append("\n")
            appendStyledText(this, R.string.parent_consent_content_info_title, true)
            append("\n")
            append(getString(R.string.parent_consent_content_info_read_first))
            append(" ")
            // A second link to the same privacy screen, built the same way as the first.
            appendLinkText(
                context,
                this,
                R.string.parent_consent_content_info_read_privacy,
                object : OnLinkClickListener {
                    override fun onClick(view: View) {
                        openPrivacyPolicy()
                    }
                },
                false
            )
            append(getString(R.string.parent_consent_content_info_read_third))
            appendStyledText(this, R.string.parent_consent_content_info_read_fourth, true)
            append("\n")
            append(getString(R.string.parent_consent_content_info_protect))
            append("\n")
            append("\n")
            appendStyledText(this, R.string.parent_consent_content_other_title, true)
            append("\n")
            append(getString(R.string.parent_consent_content_other_confirm_first))
            appendStyledText(this, R.string.parent_consent_content_other_confirm_second, true)
            append(getString(R.string.parent_consent_content_other_confirm_third))
            append("\n")
            append("\n")
            append(getString(R.string.parent_consent_content_other_know_first))
            appendStyledText(this, R.string.parent_consent_content_other_know_second, true)
            append(getString(R.string.parent_consent_content_other_know_third))
            append("\n")
            append("\n")
            append(getString(R.string.parent_consent_content_other_tips_first))
            appendStyledText(this, R.string.parent_consent_content_other_tips_second, true)
            append("\n")
            append(getString(R.string.parent_consent_content_other_issue))
            append("\n")

            append(getString(R.string.parent_consent_content_other_home))
            append("\n")
            append("\n")
            append(getString(R.string.parent_consent_content_other_company))
            append("\n")

            append(getString(R.string.parent_consent_content_other_address))
            append("\n")

            append(getString(R.string.parent_consent_content_other_post))
            append("\n")

        }
    }

    /**
     * Makes the toolbar the support action bar with an up arrow and a title. The navigation click
     * calls onBackPressed, so tapping the arrow acts like the system back.
     */
    private fun initToolbar() {
        val appBar = findViewById<AppBarLayout>(R.id.appBarLayout)
        initAppBarLayout(appBar)
        val toolbar = findViewById<COUIToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayShowTitleEnabled(true)
        }
        toolbar.setNavigationOnClickListener { v ->
            onBackPressed()
        }
    }

    /**
     * Appends one string resource as a single styled piece. A black foreground is always applied,
     * and bold and underline only when requested. SPAN_EXCLUSIVE_EXCLUSIVE stops the spans from
     * stretching over text appended later, so the next plain append stays unstyled.
     */
    private fun appendStyledText(
        textView: TextView,
        stringResId: Int,
        isBold: Boolean = false,
        needUnderline: Boolean = false
    ) {
        val spannableStringBuilder = SpannableStringBuilder(getString(stringResId))
        if (isBold) {
            spannableStringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                0, spannableStringBuilder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        spannableStringBuilder.setSpan(
            ForegroundColorSpan(Color.BLACK),
            0,
            spannableStringBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        if (needUnderline) {
            spannableStringBuilder.setSpan(
                UnderlineSpan(),
                0, spannableStringBuilder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        textView.append(spannableStringBuilder)
    }

    /**
     * Appends one string resource covered end to end by a LinkSpan carrying listener. Setting
     * LinkMovementMethod is what lets taps on the span reach its onClick. It is set on every call,
     * which only re-assigns the same shared instance.
     */
    private fun appendLinkText(
        context: Context,
        textView: TextView,
        stringResId: Int,
        listener: OnLinkClickListener?,
        needUnderline: Boolean = false
    ) {
        val spannableStringBuilder = SpannableStringBuilder(getString(stringResId))

        spannableStringBuilder.setSpan(
            LinkSpan(listener, applicationContext),
            0, spannableStringBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        if (needUnderline) {
            spannableStringBuilder.setSpan(
                UnderlineSpan(),
                0, spannableStringBuilder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        textView.append(spannableStringBuilder)
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Forwards taps to listener, so with a null listener a tap does nothing; it is built with the
     * application context rather than the activity.
     */
    private class LinkSpan(
        private val listener: OnLinkClickListener?,
        context: Context
    ) : b(context) {
        override fun onClick(widget: View) {
            listener?.onClick(widget)
        }
    }

    /**
     * Opens the announcement screen; FLAG_ACTIVITY_SINGLE_TOP reuses that screen if it is already
     * on top instead of stacking a copy. Any exception while starting is caught and logged,
     * leaving the user on this page.
     */
    fun openPrivacyPolicy() {
        AppLog.i("ParentConsentActivity", "openPrivacyPolicy")
        try {
            val intent = Intent(this, AnnouncementActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        } catch (ex: Exception) {
            AppLog.d("PermissionItemFragment", "openPrivacyPolicy exception:$ex")
        }
    }

    /**
     * Callback for taps on a LinkSpan; the view passed in is the widget that was tapped.
     */
    interface OnLinkClickListener {
        fun onClick(view: View)
    }

    companion object
}
