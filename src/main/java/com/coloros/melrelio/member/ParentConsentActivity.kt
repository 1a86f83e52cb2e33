/*
 * Shows a parent-consent notice screen. onCreate inflates the view binding, then initView installs
 * a navigation-bar insets listener, sets up the toolbar and builds the notice text. The text is
 * assembled by appending string resources, in order, to the end of firstTextView. appendStyledText
 * adds black, optionally bold or underlined chunks, and appendLinkText adds clickable chunks whose
 * LinkSpan passes each tap to a LinkClickListener. Both link chunks lead to openPrivacyPolicy,
 * which starts an activity inside this app by implicit action. Apart from the binding, the only
 * mutable state is navigationBarBottom, which only the insets listener reads and writes.
 */
package com.coloros.melrelio.member

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.member.databinding.ActivityParentConsentBinding
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout
import span.ClickableLinkSpan

class ParentConsentActivity : BaseActivity() {

    /**
     * Turns a tap on a link chunk into a LinkClickListener callback; with a null listener the span
     * still draws as a link but a tap does nothing.
     */
    private class LinkSpan(private val listener: LinkClickListener?, context: Context) : ClickableLinkSpan(context) {
        override fun onClick(widget: View) {
            listener?.onClick(widget)
        }
    }

    /**
     * Callback that appendLinkText attaches to a link chunk; setupContent passes objects that call
     * openPrivacyPolicy.
     */
    interface LinkClickListener {
        fun onClick(view: View)
    }

    companion object {}

    private lateinit var binding: ActivityParentConsentBinding
    /**
     * Last navigation-bar bottom inset applied as scroll view padding, in pixels; it starts at 0,
     * so a zero inset on the first pass leaves the padding untouched.
     */
    private var navigationBarBottom = 0

    /**
     * Wraps one string resource in spans covering its whole length and appends it to the end of
     * view, so the call order decides where the chunk lands in the text.
     */
    private fun appendStyledText(
        view: TextView,
        resId: Int,
        bold: Boolean = false,
        underline: Boolean = false
    ) {
        val text = getStringWithAppName(this, resId)
        var annotation: Any
        val spannable = SpannableStringBuilder(text)
        if (bold) {
            annotation = StyleSpan(Typeface.BOLD)
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later at the span's end from taking on
            // the bold style, so only this chunk is bold.
            spannable.setSpan(annotation, 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // The black color span is always applied, whatever the bold and underline flags, so every
        // styled chunk is black no matter what color the TextView or theme uses.
        annotation = ForegroundColorSpan(Color.BLACK)
        spannable.setSpan(annotation, 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (underline) {
            annotation = UnderlineSpan()
            spannable.setSpan(annotation, 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Appending a Spanned copies its spans into the TextView's text, so the styling stays with
        // this chunk.
        view.append(spannable)
    }

    /**
     * Appends one string resource as a link that covers the whole chunk and makes view handle link
     * taps.
     */
    private fun appendLinkText(
        context: Context,
        view: TextView,
        resId: Int,
        listener: LinkClickListener?,
        underline: Boolean = false
    ) {
        val text = getStringWithAppName(this, resId)
        var annotation: Any
        val spannable = SpannableStringBuilder(text)
        annotation = LinkSpan(listener, applicationContext)
        // The link span covers the whole resource text, so a tap anywhere on the chunk fires the
        // listener.
        spannable.setSpan(annotation, 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (underline) {
            annotation = UnderlineSpan()
            spannable.setSpan(annotation, 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.append(spannable)
        // Without LinkMovementMethod the TextView does not send taps to clickable spans, so the
        // link would show but do nothing; setting it again on each call has no further effect.
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Builds the whole notice by appending, in a fixed order, plain paragraphs, bold highlights
     * and two privacy-policy links. Each "\n" ends a line and repeated ones leave blank lines, so
     * reordering calls changes both the wording and the layout.
     */
    private fun setupContent() {
        val titleText = getStringWithAppName(this, R.string.parent_consent_title)
        // Sets the activity title, which the support action bar shows because setupToolbar enables
        // the title display.
        title = titleText
        val textView = binding.secondTextView
        // secondTextView shows the same title resource as the screen title.
        textView.text = getStringWithAppName(this, R.string.parent_consent_title)
        val contentView = binding.firstTextView
        contentView.append(getStringWithAppName(this, R.string.parent_consent_paragraph_1))
        contentView.append("\n")
        contentView.append(getStringWithAppName(this, R.string.parent_consent_paragraph_2))
        contentView.append("\n")
        // Bold highlight chunks are set apart by their own newlines; where none follows, the next
        // paragraph continues on the same line.
        appendStyledText(contentView, R.string.parent_consent_highlight_1, true, false)
        contentView.append("\n")
        contentView.append(getString(R.string.parent_consent_paragraph_3))
        contentView.append("\n")
        appendStyledText(contentView, R.string.parent_consent_highlight_2, true, false)
        contentView.append("\n")
        contentView.append("\n")
        contentView.append("\n")
        contentView.append("\n")
        appendStyledText(contentView, R.string.parent_consent_highlight_3, true, false)
        contentView.append("\n")
        contentView.append(getStringWithAppName(this, R.string.parent_consent_paragraph_4))
        contentView.append("\n")
        contentView.append(getString(R.string.parent_consent_paragraph_5))
        contentView.append("\n")
        contentView.append(getString(R.string.parent_consent_paragraph_6))
        contentView.append("\n")
        contentView.append(getString(R.string.parent_consent_paragraph_7))
        contentView.append("\n")
        contentView.append(getStringWithAppName(this, R.string.parent_consent_paragraph_8))
        appendStyledText(contentView, R.string.parent_consent_highlight_4, true, false)
        contentView.append("\n")
        contentView.append(getStringWithAppName(this, R.string.parent_consent_paragraph_9))
        contentView.append("\n")
        contentView.append(getString(R.string.parent_consent_paragraph_10))
        contentView.append("\n")
        appendStyledText(contentView, R.string.parent_consent_highlight_5, true, false)
        contentView.append("\n")
        appendStyledText(contentView, R.string.parent_consent_highlight_6, true, false)
        contentView.append(getString(R.string.parent_consent_paragraph_11))
        contentView.append("\n")
        appendStyledText(contentView, R.string.parent_consent_highlight_7, true, false)
        contentView.append(getStringWithAppName(this, R.string.parent_consent_paragraph_after_highlight_7))
        contentView.append("\n")
        appendStyledText(contentView, R.string.parent_consent_highlight_8, true, false)
        contentView.append(getString(R.string.parent_consent_paragraph_12))
        contentView.append("\n")
        appendStyledText(contentView, R.string.parent_consent_highlight_9, true, false)
        contentView.append(getString(R.string.parent_consent_paragraph_13))
        contentView.append("\n")
        contentView.append("\n")
        contentView.append(getStringWithAppName(this, R.string.parent_consent_paragraph_14))
        contentView.append(" ")
        // Each link gets its own listener object, and both call openPrivacyPolicy.
        val privacyPolicyClickListener: LinkClickListener = object : LinkClickListener {
            override fun onClick(view: View) {
                openPrivacyPolicy()
            }
        }
        // A space is appended before the link so it does not run into the preceding paragraph.
        appendLinkText(contentView.context, contentView, R.string.parent_consent_privacy_link_1, privacyPolicyClickListener, false)
        contentView.append(getStringWithAppName(this, R.string.parent_consent_paragraph_15))
        contentView.append("\n")
        contentView.append("\n")
        contentView.append("\n")
        appendStyledText(contentView, R.string.parent_consent_highlight_10, true, false)
        contentView.append("\n")
        contentView.append(getStringWithAppName(this, R.string.parent_consent_paragraph_16))
        contentView.append("\n")
        contentView.append("\n")
        appendStyledText(contentView, R.string.parent_consent_highlight_11, true, false)
        contentView.append("\n")
        contentView.append(getStringWithAppName(this, R.string.parent_consent_paragraph_17))
        contentView.append(" ")
        val privacyPolicyClickListener2: LinkClickListener = object : LinkClickListener {
            override fun onClick(view: View) {
                openPrivacyPolicy()
            }
        }
        // Second privacy-policy link, placed after paragraph 17 and followed directly by paragraph
        // 18 with no separator.
        appendLinkText(contentView.context, contentView, R.string.parent_consent_privacy_link_2, privacyPolicyClickListener2, false)
        contentView.append(getString(R.string.parent_consent_paragraph_18))
        appendStyledText(contentView, R.string.parent_consent_highlight_12, true, false)
        contentView.append("\n")
        contentView.append(getString(R.string.parent_consent_paragraph_19))
        contentView.append("\n")
        contentView.append("\n")
        appendStyledText(contentView, R.string.parent_consent_highlight_13, true, false)
        contentView.append("\n")
        contentView.append(getString(R.string.parent_consent_paragraph_20))
        appendStyledText(contentView, R.string.parent_consent_highlight_14, true, false)
        contentView.append(getStringWithAppName(this, R.string.parent_consent_paragraph_21))
        contentView.append("\n")
        contentView.append("\n")
        contentView.append(getStringWithAppName(this, R.string.parent_consent_paragraph_22))
        appendStyledText(contentView, R.string.parent_consent_highlight_15, true, false)
        contentView.append(getStringWithAppName(this, R.string.parent_consent_paragraph_23))
        contentView.append("\n")
        contentView.append("\n")
        contentView.append(getString(R.string.parent_consent_paragraph_24))
        appendStyledText(contentView, R.string.parent_consent_highlight_16, true, false)
        contentView.append("\n")
        contentView.append(getStringWithAppName(this, R.string.parent_consent_paragraph_25))
        contentView.append("\n")
        contentView.append(getString(R.string.parent_consent_paragraph_26))
        contentView.append("\n")
        contentView.append("\n")
        contentView.append(getString(R.string.parent_consent_paragraph_27))
        contentView.append("\n")
        contentView.append(getString(R.string.parent_consent_paragraph_28))
        contentView.append("\n")
        contentView.append(getString(R.string.parent_consent_paragraph_29))
        contentView.append("\n")
    }

    /**
     * Registers the COUIToolbar as the support action bar with the up button and title shown; a
     * tap on the navigation icon acts like the back key.
     */
    private fun setupToolbar() {
        val appBarLayout = findViewById<AppBarLayout>(R.id.app_bar_layout)
        addTopViewToAppBar(appBarLayout)
        val toolbar = findViewById<COUIToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setDisplayShowTitleEnabled(true)
        }
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun initView() {
        // Keeps the scroll view's bottom padding equal to the navigation-bar height so the last
        // lines can scroll clear of the bar. Left, top and right padding are kept, but any bottom
        // padding from the layout is replaced.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // Padding is reset only when the inset changes. For example, a 48 px bar sets a bottom
            // padding of 48, and a later 0 px inset sets it back to 0.
            if (navigationBarBottom != bottom) {
                navigationBarBottom = bottom
                binding.scrollView.setPadding(
                    binding.scrollView.paddingLeft,
                    binding.scrollView.paddingTop,
                    binding.scrollView.paddingRight,
                    navigationBarBottom
                )
            }
            // Returning the insets unconsumed lets child views still receive them.
            insets
        }
        // The toolbar is set up before setupContent sets the title, so the new title shows in the
        // action bar.
        setupToolbar()
        setupContent()
    }

    /**
     * Opens the privacy policy with an implicit intent limited to this app's package. Any
     * exception from startActivity, such as when no activity matches the action, is caught and
     * logged, so a link tap cannot crash the screen.
     */
    fun openPrivacyPolicy() {
        AppLog.d("ParentConsentActivity", "openPrivacyPolicy")
        try {
            // The first true check wins: the v3 action when OsUtils.isAboveOs131() is true,
            // otherwise v2 when OsUtils.isSupported() is true, otherwise the plain action.
            val action = when {
                OsUtils.isAboveOs131() -> "com.oplus.melrelio.action.announce.v3"
                OsUtils.isSupported() -> "com.oplus.melrelio.action.announce.v2"
                else -> "com.oplus.melrelio.action.announce"
            }
            val intent = Intent(action)
            // Limiting the intent to this app's package name means only this app's activities can
            // resolve the action.
            intent.setPackage(BaseApplication.context.packageName)
            // FLAG_ACTIVITY_SINGLE_TOP reuses the target activity if it is already at the top of
            // the task rather than stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        } catch (exception: Exception) {
            AppLog.e("PermissionItemFragment", "openPrivacyPolicy exception:" + exception)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding has to be inflated before initView, because every setup step reads the
        // lateinit binding.
        binding = ActivityParentConsentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }
}
