/*
 * Shows a guardian consent document for child users as a scrolling screen of styled text. onCreate
 * inflates the view binding, then initView sets up the toolbar and calls populateTexts, which runs
 * one fill function per section. Each fill function appends string resources, full-width-space
 * paragraph indents, newlines and span-decorated pieces into that section's own text views. Three
 * builders make clickable runs that open the announcement screen, a mail composer or an in-app web
 * view, and only the two sections holding such runs get a LinkMovementMethod. Because all body
 * text is appended, the fill functions must run once per inflated binding.
 */
package com.coloros.melrelio.privacy

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.View
import androidx.annotation.StringRes
import com.coloros.melrelio.R
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.familyguard.common.utils.BrandUtils
import com.coloros.melrelio.databinding.ActivityChildGuardianConsentBinding
import com.coloros.melrelio.home.WebViewActivity
import com.coloros.melrelio.settings.AnnouncementV3Activity
import span.ClickableLinkSpan
import device.DeviceUtils

class ChildGuardianConsentActivity : BaseActivity() {

    /**
     * Assigned in onCreate before initView runs; every other member reads it, so touching it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityChildGuardianConsentBinding

    /**
     * Bolds the whole resolved string; SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended right after it
     * from inheriting the bold style.
     */
    private fun createBoldText(@StringRes resId: Int): SpannableStringBuilder {
        val text = getString(resId)
        return SpannableStringBuilder(text).apply {
            setSpan(StyleSpan(android.graphics.Typeface.BOLD), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Makes the whole string one clickable run that opens AnnouncementV3Activity by explicit
     * class, with the intent's package also pinned to this app.
     */
    private fun createAnnouncementLink(@StringRes resId: Int): SpannableStringBuilder {
        val text = getString(resId)
        return SpannableStringBuilder(text).apply {
            setSpan(object : ClickableLinkSpan(this@ChildGuardianConsentActivity) {
                override fun onClick(widget: View) {
                    val intent = Intent(this@ChildGuardianConsentActivity, AnnouncementV3Activity::class.java)
                    intent.setPackage(this@ChildGuardianConsentActivity.getPackageName())
                    this@ChildGuardianConsentActivity.startActivity(intent)
                }
            }, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * The resolved string is both the visible text and the address handed to getMailIntent when
     * tapped.
     */
    private fun createMailLink(@StringRes resId: Int): SpannableStringBuilder {
        val email = getString(resId)
        return SpannableStringBuilder(email).apply {
            setSpan(object : ClickableLinkSpan(this@ChildGuardianConsentActivity) {
                override fun onClick(widget: View) {
                    // Any exception from startActivity, such as no installed app handling mailto,
                    // is caught and dropped, so the tap then simply does nothing.
                    runCatching {
                        startActivity(getMailIntent(email))
                    }
                }
            }, 0, email.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * The resolved string is both the shown text and the URL; tapping opens it in WebViewActivity,
     * with failures swallowed as for mail links.
     */
    private fun createWebLink(@StringRes resId: Int): SpannableStringBuilder {
        val url = getString(resId)
        return SpannableStringBuilder(url).apply {
            setSpan(object : ClickableLinkSpan(this@ChildGuardianConsentActivity) {
                override fun onClick(widget: View) {
                    runCatching {
                        startActivity(getWebIntent(url))
                    }
                }
            }, 0, url.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * ACTION_SENDTO with a mailto: URI restricts the chooser to mail apps; the address is inserted
     * as is, without encoding.
     */
    private fun getMailIntent(mailAddress: String): Intent =
        Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$mailAddress"))

    private fun getWebIntent(url: String): Intent =
        Intent(this, WebViewActivity::class.java).apply {
            putExtra("url", url)
            // The title extra carries the Int resource id itself, not the resolved text.
            putExtra("title", R.string.child_guardian_consent_title)
        }

    /**
     * Each fill function writes only its own views, so this order does not change the result;
     * since they append, calling populateTexts twice on one binding would duplicate every section.
     */
    private fun populateTexts() {
        fillPreface()
        fillSpecialNote()
        fillPartOne()
        fillPartTwo()
        fillPartThree()
    }

    private fun fillPartThree() {
        with(binding) {
            partThreeTitle.append(getString(R.string.child_guardian_consent_part_three_1))
            with(partThreeContent) {
                // U+3000 is the ideographic full-width space; two of them indent a paragraph. No
                // newline separates this text, the mail link and the following string, so the
                // three read as one sentence.
                append("\u3000\u3000${getString(R.string.child_guardian_consent_part_three_2)}")
                append(createMailLink(R.string.child_guardian_consent_part_three_3))
                append(getString(R.string.child_guardian_consent_part_three_4) + "\n")
                append("\u3000\u3000${getString(R.string.child_guardian_consent_part_three_5)}\n")
                append("\u3000\u3000${getString(R.string.child_guardian_consent_part_three_6)}")
                append(createMailLink(R.string.child_guardian_consent_part_three_7))
                append(getString(R.string.child_guardian_consent_part_three_8) + "\n")
                append("\u3000\u3000${getString(R.string.child_guardian_consent_part_three_9)}")
                append(createWebLink(R.string.child_guardian_consent_part_three_10))
                append(getString(R.string.child_guardian_consent_part_three_11) + "\n")
                // Without LinkMovementMethod the ClickableLinkSpan runs above would render but
                // never receive taps.
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    private fun fillSpecialNote() {
        with(binding) {
            specialNoteTitle.append(getString(R.string.child_guardian_consent_special_note_1))
            with(specialNoteContent) {
                // The first paragraph of this section is not indented, unlike the four that
                // follow.
                append("${getString(R.string.child_guardian_consent_special_note_2)}\n")
                append("\u3000\u3000${getString(R.string.child_guardian_consent_special_note_3)}\n")
                append("\u3000\u3000${getString(R.string.child_guardian_consent_special_note_4)}\n")
                append("\u3000\u3000${getString(R.string.child_guardian_consent_special_note_5)}\n")
                append("\u3000\u3000${getString(R.string.child_guardian_consent_special_note_6)}\n")
            }
        }
    }

    private fun fillPartTwo() {
        with(binding) {
            partTwoTitle.append(getString(R.string.child_guardian_consent_part_two_1))
            partTwoSubtitle1.append(getString(R.string.child_guardian_consent_part_two_2))
            with(partTwoContent1) {
                append("\u3000\u3000${getString(R.string.child_guardian_consent_part_two_3)}\n")
                append("\u3000\u3000${getString(R.string.child_guardian_consent_part_two_4)}\n")
            }
            partTwoSubtitle2.append(getString(R.string.child_guardian_consent_part_two_5))
            with(partTwoContent2) {
                append("\u3000\u3000${getString(R.string.child_guardian_consent_part_two_6)}\n")
                append("\u3000\u3000${getString(R.string.child_guardian_consent_part_two_7)}\n")
                append("\u3000\u3000${getString(R.string.child_guardian_consent_part_two_8)}\n")
            }
        }
    }

    private fun fillPartOne() {
        with(binding) {
            partOneTitle1.append(getString(R.string.child_guardian_consent_part_one_1))
            with(partOneContent1) {
                append("\u3000\u3000${getString(R.string.child_guardian_consent_part_one_2)}\n")
                append(getString(R.string.child_guardian_consent_part_one_3) + "\n")
                append(getString(R.string.child_guardian_consent_part_one_4) + "\n")
                append(getString(R.string.child_guardian_consent_part_one_5) + "\n")
            }
            partOneTitle2.append(getString(R.string.child_guardian_consent_part_one_6))
            with(partOneContent2) {
                append("\u3000\u3000${getString(R.string.child_guardian_consent_part_one_7)}\n")
                append("\u3000\u3000${getString(R.string.child_guardian_consent_part_one_8)}\n")
            }
            partOneTitle3.append(getString(R.string.child_guardian_consent_part_one_9))
            with(partOneContent3) {
                append("\u3000\u3000${getString(R.string.child_guardian_consent_part_one_10)}\n")

                // Each bold lead-in is followed on the same line by its plain continuation, e.g.
                // item 11 in bold, then item 12 plain, then a newline.
                append(createBoldText(R.string.child_guardian_consent_part_one_11))
                append(getString(R.string.child_guardian_consent_part_one_12) + "\n")

                append(createBoldText(R.string.child_guardian_consent_part_one_13))
                append(getString(R.string.child_guardian_consent_part_one_14) + "\n")

                append(createBoldText(R.string.child_guardian_consent_part_one_15))
                append(getString(R.string.child_guardian_consent_part_one_16) + "\n")

                append(createBoldText(R.string.child_guardian_consent_part_one_17))
                append(getString(R.string.child_guardian_consent_part_one_18) + "\n")

                append(createBoldText(R.string.child_guardian_consent_part_one_19))
                // The double newline leaves a blank line before items 21 to 24, which are not
                // indented.
                append(getString(R.string.child_guardian_consent_part_one_20) + "\n\n")

                append(getString(R.string.child_guardian_consent_part_one_21) + "\n")
                append(getString(R.string.child_guardian_consent_part_one_22) + "\n")
                // Picks a brand variant of item 23 by exact, case-sensitive comparison: "oneplus"
                // or "realme" selects that variant, and any other value falls to the default
                // string. getCurrentBrand may be called twice here.
                when {
                    BrandUtils.getCurrentBrand() == "oneplus" -> append(getString(R.string.child_guardian_consent_part_one_23_oneplus) + "\n")
                    BrandUtils.getCurrentBrand() == "realme" -> append(getString(R.string.child_guardian_consent_part_one_23_realme) + "\n")
                    else -> append(getString(R.string.child_guardian_consent_part_one_23) + "\n")
                }
                append(getString(R.string.child_guardian_consent_part_one_24) + "\n")
            }
            partOneTitle4.append(getString(R.string.child_guardian_consent_part_one_25))
            with(partOneContent4) {
                append("\u3000\u3000${getString(R.string.child_guardian_consent_part_one_26)}\n")
                append("\u3000\u3000${getString(R.string.child_guardian_consent_part_one_27)}\n")
            }
        }
    }

    private fun fillPreface() {
        with(binding) {
            // Assigns rather than appends, so the heading is replaced instead of accumulating.
            appCompatTextView.text = getString(R.string.child_guardian_consent_title)
            with(prefaceContent) {
                append("\u3000\u3000${getString(R.string.child_guardian_consent_preface_1)}\n")
                append("\u3000\u3000${getString(R.string.child_guardian_consent_preface_2)}\n")
                append("\u3000\u3000${getString(R.string.child_guardian_consent_preface_3)}")
                // The announcement link sits inline between preface items 3 and 5, with no
                // newlines around it.
                append(createAnnouncementLink(R.string.child_guardian_consent_preface_4))
                append(getString(R.string.child_guardian_consent_preface_5)+ "\n")
                // Needed for the announcement link above to respond to taps.
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    private fun initView() {
        addTopViewToAppBar(binding.include.appBarLayout)
        setSupportActionBar(binding.include.toolbar)
        // Blanks the toolbar's own title; the visible heading is appCompatTextView, set in
        // fillPreface.
        title = ""
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }

        // The toolbar's navigation arrow behaves like the system back action.
        binding.include.toolbar.setNavigationOnClickListener { onBackPressed() }

        binding.scrollView.isNestedScrollingEnabled = true
        populateTexts()
        bindAppBarScroll(binding.root, binding.include.appBarLayout, binding.scrollView)
    }

    /**
     * Runs only for configuration changes the activity handles itself instead of being recreated;
     * it then reapplies the toolbar title rotation setting and the back arrow icon.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        DeviceUtils.setTitleRotatedY(binding.include.toolbar, false)
        binding.include.toolbar.setNavigationIcon(R.drawable.coui_back_arrow)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflation and setContentView must precede initView, which reads binding and its views.
        binding = ActivityChildGuardianConsentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        setWindowTrans()
    }

    companion object
}
