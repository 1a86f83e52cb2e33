/*
 * Shows a scrollable user service agreement built entirely in code from string resources. onCreate
 * inflates the view binding and sets it as content, then initView sets up the toolbar and back
 * navigation, enables nested scrolling, fills every text view through populateAgreementText, and
 * finally links the app bar to the scroll view. Most paragraphs are appended to TextViews with a
 * two-character full-width indent. Selected paragraphs go through the shared temp builder to gain
 * bold and underline spans. Configuration changes only re-apply the toolbar styling, so the
 * appended text is built once per onCreate.
 */
package com.coloros.melrelio.privacy

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import com.coloros.melrelio.R
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.melrelio.databinding.ActivityUserServiceAgreeementBinding
import widget.ToolbarUtils

/**
 * 用户服务协议界面
 */
@SuppressLint("ScreencaptureDetector")
class UserServiceAgreementActivity : BaseActivity() {

    /**
     * Assigned in onCreate before initView runs; every other member reads it, so touching it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityUserServiceAgreeementBinding
    /**
     * Scratch builder reassigned before each styled paragraph and appended right after, so after
     * population it only holds the last styled string.
     */
    private lateinit var temp: SpannableStringBuilder

    /**
     * 填充协议文本内容
     *
     */
    private fun populateAgreementText() {
        // Uses assignment rather than append, so the title replaces whatever text the layout gave
        // this view.
        binding.tvContentTitle.text = getStringWithAppName(R.string.app_name_family_user_service_agreement_small_title)
        binding.tvContentPreface.apply {
            // Each preface line ends in a newline, so the view ends with a trailing blank line
            // break.
            append(getString(R.string.user_service_agreement_preface_1) + "\n")
            append(getString(R.string.user_service_agreement_preface_2) + "\n")
            append(getString(R.string.user_service_agreement_preface_3) + "\n")
        }
        // Strings 1 to 10 are listed here without indent; the same ten strings reappear later,
        // indented, as the openers of tvContent2, 4, 6, 9, 91, 11, 13, 14, 16 and 17.
        binding.tvContent1.apply {
            append(getString(R.string.user_service_agreement_1) + "\n")
            append(getString(R.string.user_service_agreement_2) + "\n")
            append(getString(R.string.user_service_agreement_3) + "\n")
            append(getString(R.string.user_service_agreement_4) + "\n")
            append(getString(R.string.user_service_agreement_5) + "\n")
            append(getString(R.string.user_service_agreement_6) + "\n")
            append(getString(R.string.user_service_agreement_7) + "\n")
            append(getString(R.string.user_service_agreement_8) + "\n")
            append(getString(R.string.user_service_agreement_9) + "\n")
            append(getString(R.string.user_service_agreement_10) + "\n")
        }
        binding.tvContent2.apply {
            // The two ideographic spaces act as a first-line indent; section headings like this
            // one get no trailing newline.
            append("　　" + getString(R.string.user_service_agreement_1))
        }
        binding.tvContent3.apply {
            append("　　" + getString(R.string.user_service_agreement_13) + "\n")
            append("　　" + getString(R.string.user_service_agreement_14_new) + "\n")
            // Bold and underline both cover the whole string; INCLUSIVE_EXCLUSIVE only matters if
            // the builder were edited later, which it is not.
            temp = SpannableStringBuilder(getString(R.string.user_service_agreement_15)).apply {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    this.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    UnderlineSpan(),
                    0,
                    this.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            // The indent is appended separately from temp, so the spaces stay unstyled and only
            // the resource text carries the bold and underline.
            append("　　")
            append(temp)
            append("\n")
        }
        binding.tvContent4.apply {
            append("　　" + getString(R.string.user_service_agreement_2))
        }
        binding.tvContent5.apply {
            append("　　" + getString(R.string.user_service_agreement_16) + "\n")
            temp =
                SpannableStringBuilder(getString(R.string.user_service_agreement_17)).apply {
                    // Bold covers only indices 0 to 6 (end is exclusive); for a 20-character
                    // string, characters 0 to 6 are bold and 7 to 19 plain. The string must have
                    // at least 7 characters or setSpan throws IndexOutOfBoundsException, and a
                    // translation with a different lead phrase length shifts where the bold stops.
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        7,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            append("　　")
            append(temp)
            append("\n")
            temp = SpannableStringBuilder(getString(R.string.user_service_agreement_18)).apply {
                // Same fixed-length bold prefix as above, 7 characters, tied to the text of
                // user_service_agreement_18.
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    7,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            append("　　")
            append(temp)
            append("\n")
            temp = SpannableStringBuilder(getString(R.string.user_service_agreement_19)).apply {
                // Bold prefix widens to 8 characters; the string must be at least that long.
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    8,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            append("　　")
            append(temp)
            append("\n")
            temp = SpannableStringBuilder(getString(R.string.user_service_agreement_20)).apply {
                // Bold prefix of 9 characters; strings 20 and 21 share this width.
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    9,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            append("　　")
            append(temp)
            append("\n")
            temp = SpannableStringBuilder(getString(R.string.user_service_agreement_21)).apply {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    9,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            append("　　")
            append(temp)
            append("\n")
            temp = SpannableStringBuilder(getString(R.string.user_service_agreement_22)).apply {
                // Shortest bold prefix, 6 characters; these hard-coded widths must be revisited
                // whenever the matching resource text changes.
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    6,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            append("　　")
            append(temp)
            append("\n")
            // The remaining paragraphs of this section are plain, indented and newline-terminated.
            append("　　" + getString(R.string.user_service_agreement_23) + "\n")
            append("　　" + getString(R.string.user_service_agreement_24) + "\n")
            append("　　" + getString(R.string.user_service_agreement_25) + "\n")
            append("　　" + getString(R.string.user_service_agreement_26) + "\n")
            append("　　" + getString(R.string.user_service_agreement_27) + "\n")
        }
        binding.tvContent6.apply {
            append("　　" + getString(R.string.user_service_agreement_3))
        }
        binding.tvContent7.apply {
            append("　　" + getString(R.string.user_service_agreement_28) + "\n")
            // The whole string is bold but not underlined, unlike most full-length styled
            // paragraphs.
            temp = SpannableStringBuilder(getString(R.string.user_service_agreement_29)).apply {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    this.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            append("　　")
            // No newline follows, so tvContent7 ends directly on the styled text.
            append(temp)
        }
        binding.tvContent8.apply {
            // String 30 is appended without the indent, unlike strings 31 to 41 that follow it.
            append(getString(R.string.user_service_agreement_30) + "\n")
            append("　　" + getString(R.string.user_service_agreement_31) + "\n")
            append("　　" + getString(R.string.user_service_agreement_32) + "\n")
            append("　　" + getString(R.string.user_service_agreement_33) + "\n")
            append("　　" + getString(R.string.user_service_agreement_34) + "\n")
            append("　　" + getString(R.string.user_service_agreement_35) + "\n")
            append("　　" + getString(R.string.user_service_agreement_36) + "\n")
            append("　　" + getString(R.string.user_service_agreement_37) + "\n")
            append("　　" + getString(R.string.user_service_agreement_38) + "\n")
            append("　　" + getString(R.string.user_service_agreement_39) + "\n")
            append("　　" + getString(R.string.user_service_agreement_40) + "\n")
            append("　　" + getString(R.string.user_service_agreement_41) + "\n")
        }
        binding.tvContent9.apply {
            append("　　" + getString(R.string.user_service_agreement_4))
        }
        binding.tvContent10.apply {
            append("　　" + getString(R.string.user_service_agreement_42) + "\n")
        }
        binding.tvContent91.apply {
            append("　　" + getString(R.string.user_service_agreement_5))
        }
        binding.tvContent102.apply {
            append("　　" + getString(R.string.user_service_agreement_42_5) + "\n")
        }
        binding.tvContent11.apply {
            append("　　" + getString(R.string.user_service_agreement_6))
        }
        binding.tvContent12.apply {
            append("　　" + getString(R.string.user_service_agreement_43) + "\n")
            // Strings 44 and 45 are also left unindented, between indented lines.
            append(getString(R.string.user_service_agreement_44) + "\n")
            append(getString(R.string.user_service_agreement_45) + "\n")
            temp = SpannableStringBuilder(getString(R.string.user_service_agreement_46)).apply {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    this.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // The underline starts at index 1, so the first character is bold but not
                // underlined; for a 10-character string, underline covers indices 1 to 9. An empty
                // string would make start greater than end and setSpan would throw.
                setSpan(
                    UnderlineSpan(),
                    1,
                    this.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            append("　　")
            // Appended last with no newline, so tvContent12 ends on this styled paragraph.
            append(temp)
        }
        binding.tvContent13.apply {
            append(getString(R.string.user_service_agreement_47) + "\n")
            append(getString(R.string.user_service_agreement_48) + "\n")
            append(getString(R.string.user_service_agreement_49) + "\n")
            temp = SpannableStringBuilder(getString(R.string.user_service_agreement_50)).apply {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    this.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    UnderlineSpan(),
                    1,
                    this.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            // String 50 gets no indent, and the double newline leaves a blank line before the
            // section 7 heading.
            append(temp)
            append("\n\n")
            // Section heading 7 is styled in full, bold and underlined, rather than appended plain
            // like the other headings.
            temp = SpannableStringBuilder(getString(R.string.user_service_agreement_7)).apply {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    this.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    UnderlineSpan(),
                    0,
                    this.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            append("　　")
            append(temp)
            append("\n")
            // Strings 51, 52 and 53 repeat the same pattern: full bold, underline from index 1,
            // indented, one per line.
            temp = SpannableStringBuilder(getString(R.string.user_service_agreement_51)).apply {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    this.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    UnderlineSpan(),
                    1,
                    this.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            append("　　")
            append(temp)
            append("\n")
            temp = SpannableStringBuilder(getString(R.string.user_service_agreement_52)).apply {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    this.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    UnderlineSpan(),
                    1,
                    this.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            append("　　")
            append(temp)
            append("\n")
            temp = SpannableStringBuilder(getString(R.string.user_service_agreement_53)).apply {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    this.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    UnderlineSpan(),
                    1,
                    this.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            append("　　")
            append(temp)
            append("\n")
        }
        binding.tvContent14.apply {
            append("　　" + getString(R.string.user_service_agreement_8))
        }
        binding.tvContent15.apply {
            append("　　" + getString(R.string.user_service_agreement_54) + "\n")
            append("　　" + getString(R.string.user_service_agreement_55) + "\n")
            append("　　" + getString(R.string.user_service_agreement_56) + "\n")
        }
        binding.tvContent16.apply {
            append("　　" + getString(R.string.user_service_agreement_9))
        }
        binding.tvContent17.apply {
            append("　　" + getString(R.string.user_service_agreement_57) + "\n")
            // Same bold-plus-underline-from-index-1 styling, then a blank line before heading 10.
            temp = SpannableStringBuilder(getString(R.string.user_service_agreement_58)).apply {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    this.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    UnderlineSpan(),
                    1,
                    this.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            append("　　")
            append(temp)
            append("\n\n")
            // Heading 10 is bold only, with no underline, unlike heading 7.
            temp = SpannableStringBuilder(getString(R.string.user_service_agreement_10)).apply {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    this.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            append("　　")
            append(temp)
            append("\n")
            append("　　" + getString(R.string.user_service_agreement_59) + "\n")
            append("　　" + getString(R.string.user_service_agreement_60) + "\n")
            // Closing paragraph, styled like string 58 and appended without a trailing newline.
            temp = SpannableStringBuilder(getString(R.string.user_service_agreement_61)).apply {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    this.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    UnderlineSpan(),
                    1,
                    this.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            append("　　")
            append(temp)
        }
    }

    /**
     * Wires the toolbar and scroll behaviour around the binding and fills the content; it assumes
     * binding is already inflated.
     */
    private fun initView() {
        addTopViewToAppBar(binding.include.appbarLayout)
        setSupportActionBar(binding.include.toolBar)
        // An empty title keeps the action bar from showing the activity label beside the back
        // arrow.
        title = ""
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
        // The navigation icon is set after this call and again in onConfigurationChanged, so the
        // icon is re-applied every time the toolbar is set up.
        ToolbarUtils.setupToolbar(binding.include.toolBar, false)
        binding.include.toolBar.setNavigationIcon(R.drawable.coui_back_arrow)
        // The toolbar arrow goes through onBackPressed, so it behaves the same as the system back
        // action.
        binding.include.toolBar.setNavigationOnClickListener {
            onBackPressed()
        }
        // Nested scrolling is turned on before bindAppBarScroll receives the scroll view.
        binding.scrollView.isNestedScrollingEnabled = true
        // Runs before bindAppBarScroll, so the scroll view already holds its full content when it
        // is linked to the app bar.
        populateAgreementText()
        bindAppBarScroll(
            binding.root,
            binding.include.appbarLayout,
            binding.scrollView
        )
    }

    /**
     * Android calls this only for changes the activity declares it handles; otherwise the activity
     * is recreated and onCreate runs again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only toolbar styling and the icon are refreshed; the text is not repopulated, which
        // avoids appending every paragraph a second time.
        ToolbarUtils.setupToolbar(binding.include.toolBar, false)
        binding.include.toolBar.setNavigationIcon(R.drawable.coui_back_arrow)
    }

    /**
     * Order matters: binding must be inflated and set as content before initView, since initView
     * and populateAgreementText read binding throughout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserServiceAgreeementBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initView()
        // Called after initView, once the toolbar and content are in place.
        setWindowTrans()
    }
}
