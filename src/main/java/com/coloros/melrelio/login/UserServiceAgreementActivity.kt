/*
 * Builds a screen that shows a long user service agreement inside a scroll view. `onCreate`
 * inflates the view binding, makes it the content view and calls `initViews`. `initViews` sets up
 * the toolbar as the action bar with a back arrow, turns on nested scrolling and fills the text.
 * It also pads the root by the navigation bar's bottom inset. `fillAgreementText` appends string
 * resources to the binding's text views in a fixed order, and styles some passages bold or
 * underlined through the `spannableText` field. `binding` must be assigned before any of this
 * runs.
 */
package com.coloros.melrelio.login

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.coloros.melrelio.R
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.databinding.ActivityUserServiceAgreeementBinding

class UserServiceAgreementActivity: BaseActivity() {

    /**
     * Assigned in `onCreate` before `initViews` runs; reading it earlier throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var binding: ActivityUserServiceAgreeementBinding
    /**
     * Reassigned to a fresh builder for each styled passage, so a passage is never changed after
     * it has been appended; only `fillAgreementText` uses it.
     */
    private lateinit var spannableText: SpannableStringBuilder
    /**
     * Bottom inset last written to the root's padding; it starts at 0, so a first inset of 0
     * leaves the layout's own padding untouched.
     */
    private var navigationBarBottom = 0

    /**
     * The order matters: the binding must exist and be the content view before `initViews` reads
     * its children.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserServiceAgreeementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    /**
     * Wires the toolbar, scrolling, text and inset handling; every step reads views through
     * `binding`.
     */
    private fun initViews() {
        val appBarLayout = binding.include.appBarLayout
        initAppBar(appBarLayout)
        setSupportActionBar(binding.include.toolbar)
        // Set after `setSupportActionBar` so the newly installed action bar shows this string as
        // its title.
        title = getResources().getString(R.string.family_user_service_agreement_small_title)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true) // Display the back button on action bar
            setHomeButtonEnabled(true)
        }
        // The toolbar's navigation icon goes through the normal back handling, the same path as
        // the system back button.
        binding.include.toolbar.setNavigationOnClickListener {
            this.onBackPressed()
        }

        // Lets the scroll view send its scroll events to a nested-scrolling parent.
        binding.scrollView.isNestedScrollingEnabled = true
        // The text is filled once here; `append` adds to whatever the views already hold, so a
        // second call would duplicate every passage.
        fillAgreementText()

        // Keep the content above the navigation bar
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val newNavigationBarBottom = windowInsets.getInsets(WindowInsetsCompat.Type
                .navigationBars()).bottom
            // Padding is rewritten only when the inset changes. For example, insets of 0, then 48,
            // then 48 again set the bottom padding to 48 once and then skip.
            if (navigationBarBottom != newNavigationBarBottom) {
                navigationBarBottom = newNavigationBarBottom
                // Start, top and end padding are kept; the bottom padding set in the layout is
                // replaced by the inset.
                binding.root.setPaddingRelative(binding.root.paddingStart, binding.root.paddingTop,
                    binding.root.paddingEnd, navigationBarBottom)
            }
            // The insets are returned without being consumed, so child views still receive them.
            windowInsets
        }
    }

    /**
     * Fills each section's text views in reading order. Plain paragraphs are appended as strings,
     * and styled passages as spans. Each paragraph is indented with two U+3000 ideographic spaces
     * (full-width), the usual CJK first-line indent. A newline ends most paragraphs.
     */
    private fun fillAgreementText() {
        // The preface ends with a blank line to separate it from the list of section headings that
        // follows.
        binding.prefaceText.append(getString(R.string.user_service_agreement_preface_1) + "\n")
        binding.prefaceText.append(getString(R.string.user_service_agreement_preface_2) + "\n")
        binding.prefaceText.append(getString(R.string.user_service_agreement_preface_3) + "\n\n")

        // These ten heading strings appear again below as section titles, so the list and the
        // sections stay in step.
        binding.agreementText.append(getString(R.string.user_service_agreement_1) + "\n")
        binding.agreementText.append(getString(R.string.user_service_agreement_2) + "\n")
        binding.agreementText.append(getString(R.string.user_service_agreement_3) + "\n")
        binding.agreementText.append(getString(R.string.user_service_agreement_4) + "\n")
        binding.agreementText.append(getString(R.string.user_service_agreement_5) + "\n")
        binding.agreementText.append(getString(R.string.user_service_agreement_6) + "\n")
        binding.agreementText.append(getString(R.string.user_service_agreement_7) + "\n")
        binding.agreementText.append(getString(R.string.user_service_agreement_8) + "\n")
        binding.agreementText.append(getString(R.string.user_service_agreement_9) + "\n")
        binding.agreementText.append(getString(R.string.user_service_agreement_10) + "\n")

        // Section 1 reuses heading 1 as its title, indented like the body text.
        binding.section1Title.append("\u3000\u3000" +  getString(R.string.user_service_agreement_1))
        binding.section1Body.append("\u3000\u3000" + getString(R.string.user_service_agreement_13) + "\n")
        binding.section1Body.append("\u3000\u3000" + getString(R.string.user_service_agreement_14_new) + "\n")
        // Paragraph 15 is shown bold and underlined over its whole length.
        spannableText =
            SpannableStringBuilder(getString(R.string.user_service_agreement_15))
        // `SPAN_INCLUSIVE_EXCLUSIVE` means text inserted at the start would take the style, but
        // text added at the end would not.
        spannableText.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            spannableText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableText.setSpan(
            UnderlineSpan(),
            0,
            spannableText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // The indent is appended separately, before the span, so the leading spaces are not bold
        // or underlined.
        binding.section1Body.append("\u3000\u3000")
        binding.section1Body.append(spannableText)
        binding.section1Body.append("\n")

        binding.section2Title.append("\u3000\u3000" + getString(R.string.user_service_agreement_2))
        binding.section2Body.append("\u3000\u3000" + getString(R.string.user_service_agreement_16) + "\n")
        spannableText =
            SpannableStringBuilder(getString(R.string.user_service_agreement_17))
        // Only characters 0 to 6 are bold, because the end index 7 is exclusive. If the string is
        // shorter than 7 characters, `setSpan` throws `IndexOutOfBoundsException`, so each fixed
        // end index below depends on the length of its resource text.
        spannableText.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            7,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        // Same pattern for each styled paragraph: plain indent, then the span, then a newline.
        binding.section2Body.append("\u3000\u3000")
        binding.section2Body.append(spannableText)
        binding.section2Body.append("\n")
        spannableText =
            SpannableStringBuilder(getString(R.string.user_service_agreement_18))
        spannableText.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            7,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding.section2Body.append("\u3000\u3000")
        binding.section2Body.append(spannableText)
        binding.section2Body.append("\n")
        spannableText =
            SpannableStringBuilder(getString(R.string.user_service_agreement_19))
        // Here the bold prefix is 8 characters (indices 0 to 7).
        spannableText.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            8,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding.section2Body.append("\u3000\u3000")
        binding.section2Body.append(spannableText)
        binding.section2Body.append("\n")
        spannableText =
            SpannableStringBuilder(getString(R.string.user_service_agreement_20))
        // Bold prefix of 9 characters; paragraph 21 below uses the same length.
        spannableText.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            9,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding.section2Body.append("\u3000\u3000")
        binding.section2Body.append(spannableText)
        binding.section2Body.append("\n")
        spannableText =
            SpannableStringBuilder(getString(R.string.user_service_agreement_21))
        spannableText.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            9,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding.section2Body.append("\u3000\u3000")
        binding.section2Body.append(spannableText)
        binding.section2Body.append("\n")
        spannableText =
            SpannableStringBuilder(getString(R.string.user_service_agreement_22))
        // Bold prefix of 6 characters, the shortest in this section.
        spannableText.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            6,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding.section2Body.append("\u3000\u3000")
        binding.section2Body.append(spannableText)
        binding.section2Body.append("\n")


        // The rest of section 2 is plain, each paragraph indented and on its own line.
        binding.section2Body.append("\u3000\u3000" +  getString(R.string.user_service_agreement_23) + "\n")
        binding.section2Body.append("\u3000\u3000" +  getString(R.string.user_service_agreement_24) + "\n")
        binding.section2Body.append("\u3000\u3000" +  getString(R.string.user_service_agreement_25) + "\n")
        binding.section2Body.append("\u3000\u3000" +  getString(R.string.user_service_agreement_26) + "\n")
        binding.section2Body.append("\u3000\u3000" +  getString(R.string.user_service_agreement_27) + "\n")

        // Section 3 has a title view, one plain paragraph and one fully bold paragraph.
        binding.section3Title.append("\u3000\u3000" + getString(R.string.user_service_agreement_3))
        binding.section3Body.append("\u3000\u3000" + getString(R.string.user_service_agreement_28) + "\n")
        spannableText =
            SpannableStringBuilder(getString(R.string.user_service_agreement_29))
        // Bold covers the whole string; `INCLUSIVE_INCLUSIVE` would also extend it to text
        // inserted at either end.
        spannableText.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            spannableText.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding.section3Body.append("\u3000\u3000")
        // No newline follows, so this paragraph ends section 3's body.
        binding.section3Body.append(spannableText)

        // The first line of `section4Body` has no indent, unlike the twelve paragraphs after it.
        binding.section4Body.append(getString(R.string.user_service_agreement_30) + "\n")
        binding.section4Body.append("\u3000\u3000" + getString(R.string.user_service_agreement_31) + "\n")
        binding.section4Body.append("\u3000\u3000" + getString(R.string.user_service_agreement_32) + "\n")
        binding.section4Body.append("\u3000\u3000" + getString(R.string.user_service_agreement_33) + "\n")
        binding.section4Body.append("\u3000\u3000" + getString(R.string.user_service_agreement_34) + "\n")
        binding.section4Body.append("\u3000\u3000" + getString(R.string.user_service_agreement_35) + "\n")
        binding.section4Body.append("\u3000\u3000" + getString(R.string.user_service_agreement_36) + "\n")
        binding.section4Body.append("\u3000\u3000" + getString(R.string.user_service_agreement_37) + "\n")
        binding.section4Body.append("\u3000\u3000" + getString(R.string.user_service_agreement_38) + "\n")
        binding.section4Body.append("\u3000\u3000" + getString(R.string.user_service_agreement_39) + "\n")
        binding.section4Body.append("\u3000\u3000" + getString(R.string.user_service_agreement_40) + "\n")
        binding.section4Body.append("\u3000\u3000" + getString(R.string.user_service_agreement_41) + "\n")

        // The title for heading 4 is filled after `section4Body`. Each view is separate, so this
        // order does not change what appears on screen.
        binding.section4Title.append("\u3000\u3000" + getString(R.string.user_service_agreement_4))
        binding.section4Item.append("\u3000\u3000" + getString(R.string.user_service_agreement_42) + "\n")

        // Sections 4 and 5 each hold a single indented item under their title.
        binding.section5Title.append("\u3000\u3000" + getString(R.string.user_service_agreement_5))
        binding.section5Item.append("\u3000\u3000" + getString(R.string.user_service_agreement_42_5) + "\n")

        // Only the first paragraph of section 6 is indented; paragraphs 44 and 45 start flush.
        binding.section6Title.append("\u3000\u3000" + getString(R.string.user_service_agreement_6))
        binding.section6Body.append("\u3000\u3000" + getString(R.string.user_service_agreement_43) + "\n")
        binding.section6Body.append(getString(R.string.user_service_agreement_44) + "\n")
        binding.section6Body.append(getString(R.string.user_service_agreement_45) + "\n")
        spannableText =
            SpannableStringBuilder(getString(R.string.user_service_agreement_46))
        spannableText.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            spannableText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // The underline starts at index 1, so the first character is bold but not underlined. An
        // empty string would make start 1 greater than length 0, and `setSpan` would throw.
        spannableText.setSpan(
            UnderlineSpan(),
            1,
            spannableText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // No newline follows, so this passage ends section 6's body.
        binding.section6Body.append("\u3000\u3000")
        binding.section6Body.append(spannableText)

        // Section 7 has no title view here; its three opening paragraphs are unindented.
        binding.section7Body.append(getString(R.string.user_service_agreement_47) + "\n")
        binding.section7Body.append(getString(R.string.user_service_agreement_48) + "\n")
        binding.section7Body.append(getString(R.string.user_service_agreement_49) + "\n")
        spannableText =
            SpannableStringBuilder(getString(R.string.user_service_agreement_50))
        spannableText.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            spannableText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableText.setSpan(
            UnderlineSpan(),
            1,
            spannableText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // This passage has no indent, and the double newline leaves a blank line before the
        // heading that follows.
        binding.section7Body.append(spannableText)
        binding.section7Body.append("\n\n")

        // Heading 7 is placed inside `section7Body` as a bold line, underlined over its whole
        // length, and serves as the title for the paragraphs after it.
        spannableText =
            SpannableStringBuilder(getString(R.string.user_service_agreement_7))
        spannableText.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            spannableText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableText.setSpan(
            UnderlineSpan(),
            0,
            spannableText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.section7Body.append("\u3000\u3000")
        binding.section7Body.append(spannableText)
        binding.section7Body.append("\n")
        // Paragraphs 51 to 53 follow the bold-whole, underline-from-index-1 pattern used for
        // paragraph 46.
        spannableText =
            SpannableStringBuilder(getString(R.string.user_service_agreement_51))
        spannableText.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            spannableText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableText.setSpan(
            UnderlineSpan(),
            1,
            spannableText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.section7Body.append("\u3000\u3000")
        binding.section7Body.append(spannableText)
        binding.section7Body.append("\n")
        spannableText =
            SpannableStringBuilder(getString(R.string.user_service_agreement_52))
        spannableText.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            spannableText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableText.setSpan(
            UnderlineSpan(),
            1,
            spannableText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.section7Body.append("\u3000\u3000")
        binding.section7Body.append(spannableText)
        binding.section7Body.append("\n")
        spannableText =
            SpannableStringBuilder(getString(R.string.user_service_agreement_53))
        spannableText.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            spannableText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableText.setSpan(
            UnderlineSpan(),
            1,
            spannableText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.section7Body.append("\u3000\u3000")
        binding.section7Body.append(spannableText)
        binding.section7Body.append("\n")

        // Section 8 is plain text: a title and three indented paragraphs.
        binding.section8Title.append("\u3000\u3000" + getString(R.string.user_service_agreement_8))
        binding.section8Body.append("\u3000\u3000" + getString(R.string.user_service_agreement_54) + "\n")
        binding.section8Body.append("\u3000\u3000" + getString(R.string.user_service_agreement_55) + "\n")
        binding.section8Body.append("\u3000\u3000" + getString(R.string.user_service_agreement_56) + "\n")

        // Section 9 starts with a title view, and heading 10 is later embedded in its body.
        binding.section9Title.append("\u3000\u3000" + getString(R.string.user_service_agreement_9))
        binding.section9Body.append("\u3000\u3000" + getString(R.string.user_service_agreement_57) + "\n")
        // Paragraph 58 is bold throughout and underlined from index 1, followed by a blank line.
        spannableText =
            SpannableStringBuilder(getString(R.string.user_service_agreement_58))
        spannableText.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            spannableText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableText.setSpan(
            UnderlineSpan(),
            1,
            spannableText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.section9Body.append("\u3000\u3000")
        binding.section9Body.append(spannableText)
        binding.section9Body.append("\n\n")
        // Heading 10 is bold only, with no underline, and is placed inside `section9Body` rather
        // than in a separate title view.
        spannableText =
            SpannableStringBuilder(getString(R.string.user_service_agreement_10))
        spannableText.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            spannableText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.section9Body.append("\u3000\u3000")
        binding.section9Body.append(spannableText)
        binding.section9Body.append("\n")
        // Two plain indented paragraphs come after heading 10.
        binding.section9Body.append("\u3000\u3000" + getString(R.string.user_service_agreement_59) + "\n")
        binding.section9Body.append("\u3000\u3000" + getString(R.string.user_service_agreement_60) + "\n")
        // The final passage uses the same bold and underline-from-index-1 styling and has no
        // trailing newline, so it ends the document.
        spannableText =
            SpannableStringBuilder(getString(R.string.user_service_agreement_61))
        spannableText.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            spannableText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableText.setSpan(
            UnderlineSpan(),
            1,
            spannableText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        binding.section9Body.append("\u3000\u3000")
        binding.section9Body.append(spannableText)
    }
}
