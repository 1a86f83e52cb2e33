/*
 * Builds a long policy screen by pulling the privacy_policy_* string resources into a series of
 * TextViews that sit in a scroll view under an app bar. onCreate inflates the view binding, wires
 * the toolbar and app-bar scrolling, fills the text, then calls setWindowTrans; binding must be
 * assigned before any of the other steps read it. All text goes through TextView.append, either as
 * plain strings or through three helpers that wrap one resource string in a
 * SpannableStringBuilder. appendStyledText makes headings, appendWebLink adds tap targets that
 * open WebViewActivity, and appendMailLink adds tap targets that fire a mailto intent. Taps reach
 * those link spans only in views that are given LinkMovementMethod.
 */
package com.coloros.melrelio.settings

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import com.coloros.melrelio.R
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.databinding.SettingsActivityAnnouncementBinding
import com.coloros.melrelio.home.WebViewActivity
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout
import span.ClickableLinkSpan

/**
 * 公告activity
 */
class AnnouncementActivity : BaseActivity() {
    /**
     * Assigned only in onCreate; setupToolbar, initContentText and initPrivacyPolicyStringTxt all
     * read it, so calling any of them before onCreate's inflate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: SettingsActivityAnnouncementBinding

    /**
     * Makes the COUIToolbar the support action bar with an up arrow and title, routes its
     * navigation click to back handling, and links the scroll view to the AppBarLayout. It reads
     * binding, so it is only valid after onCreate has set binding.
     */
    fun setupToolbar() {
        // The !! makes a layout without this id fail at once with a NullPointerException rather
        // than later inside addTopViewToAppBar.
        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)!!
        addTopViewToAppBar(appBarLayout)
        val toolbar: COUIToolbar = findViewById(R.id.toolbar)!!
        setSupportActionBar(toolbar)
        // The three flags together show the up arrow, make it react to clicks, and show the
        // activity title in the bar.
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setDisplayShowTitleEnabled(true)
        }

        // The up arrow and the system back key end on the same onBackPressed path, so both close
        // this screen the same way.
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // Nested scrolling must be on so the scroll view passes its scroll events up to its
        // parents, which bindAppBarScroll relies on to move the app bar with the content.
        binding.scrollView.isNestedScrollingEnabled = true
        // 绑定AppBar滚动相关的联动效果
        bindAppBarScroll(binding.root, appBarLayout, binding.scrollView)
    }

    /**
     * Order matters: binding is inflated and set as content first, because setupToolbar and
     * initView both look up views from this hierarchy; setWindowTrans runs last, after the content
     * exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsActivityAnnouncementBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        initView()

        setWindowTrans()
    }

    /**
     * initPrivacyPolicyStringTxt must run first: it replaces the text of tv_content_part_5 with
     * setText, and initContentText later appends to that same view. Reversing the calls would wipe
     * the appended part.
     */
    private fun initView() {
        initPrivacyPolicyStringTxt()
        initContentText()
    }

    /**
     * Fills each content TextView in turn by appending resource strings; nothing is cleared first,
     * so a second call would duplicate all the text. A single "\n" only ends a line and "\n\n"
     * leaves a blank line before a new section. Inside each run block the TextView is the
     * receiver, so bare append calls and the this passed to the helpers both target that view.
     * Only tvAmapUrl and tvContent3 receive link spans, which is why only those two get
     * LinkMovementMethod.
     */
    private fun initContentText() {
        val tvContent: TextView = findViewById(R.id.tv_content)!!
        tvContent.run {
            // TextView.append switches the view to an editable buffer and adds to its end, so
            // styled spans from earlier helper calls are kept rather than flattened.
            append(getString(R.string.privacy_policy_update_time))
            append("\n")

            append("\n")
            append(getString(R.string.privacy_policy_welcome))
            append("\n")

            append("\n")
            append(getString(R.string.privacy_policy_show))
            append("\n")

            append("\n")
            // Heading spans use SPAN_INCLUSIVE_EXCLUSIVE, so text appended later does not inherit
            // the style. For example, if the view holds 10 characters and the heading is 4 long,
            // the bold span covers [10, 14); the "\n" at 14 lies past the exclusive end and stays
            // plain.
            appendStyledText(this, R.string.privacy_policy_confirm, bold = true, underline = false)

            append("\n")
            append("\n")
            appendStyledText(this, R.string.privacy_policy_read, bold = true, underline = false)

            append("\n")
            append("\n")
            append(getString(R.string.privacy_policy_know_title))
            append("\n")
            append(getString(R.string.privacy_policy_know_1))
            append("\n")
            append(getString(R.string.privacy_policy_know_2))
            append("\n")
            append(getString(R.string.privacy_policy_know_3))
            append("\n")
            append(getString(R.string.privacy_policy_know_4))
            append("\n")
            append(getString(R.string.privacy_policy_know_5))
            append("\n")
            append(getString(R.string.privacy_policy_know_6))
            append("\n")
            append(getString(R.string.privacy_policy_know_7))
            append("\n")
            append(getString(R.string.privacy_policy_know_8))
            append("\n")
            append(getString(R.string.privacy_policy_know_9))

            append("\n")
            append("\n")
            appendStyledText(
                this,
                R.string.privacy_policy_info_collect_title,
                bold = true,
                underline = false
            )

            append("\n")
            append(getString(R.string.privacy_policy_info_collect_part1))
            append("\n")
            append(getString(R.string.privacy_policy_info_collect_part2))

            append("\n")
            appendStyledText(
                this,
                R.string.privacy_policy_info_collect_part3,
                bold = true,
                underline = false
            )

            append("\n")
            append("\n")
            appendStyledText(
                this,
                R.string.privacy_policy_info_collect_part4,
                bold = true,
                underline = false
            )

            append("\n")
            appendStyledText(
                this,
                R.string.privacy_policy_info_collect_part5,
                bold = true,
                underline = false
            )
        }
        // This view joins lines with single newlines and no blank lines. The bold part9 is
        // followed by part10 with no newline, so the bold lead-in and its body share one
        // paragraph.
        val tvContentPart1: TextView = findViewById(R.id.tv_content_part_1)!!
        tvContentPart1.run {
            append(getString(R.string.privacy_policy_info_collect_part6))
            append("\n")
            append(getString(R.string.privacy_policy_info_collect_part7))
            append("\n")
            append(getString(R.string.privacy_policy_info_collect_part8))
            appendStyledText(
                this,
                R.string.privacy_policy_info_collect_part9,
                bold = true,
                underline = false
            )
            append(getString(R.string.privacy_policy_info_collect_part10))
            append("\n")
            append(getString(R.string.privacy_policy_info_collect_part11))
            append("\n")
            append(getString(R.string.privacy_policy_info_collect_part12))
        }
        // Each bold label here is followed directly by its plain body text, and a newline comes
        // only after the body, so every label and its explanation form one line or paragraph.
        val tvContentPart2: TextView = findViewById(R.id.tv_content_part_2)!!
        tvContentPart2.run {
            appendStyledText(
                this,
                R.string.privacy_policy_info_collect_part14,
                bold = true,
                underline = false
            )
            append(getString(R.string.privacy_policy_info_collect_part15))
            append("\n")
            appendStyledText(
                this,
                R.string.privacy_policy_info_collect_part16,
                bold = true,
                underline = false
            )
            append(getString(R.string.privacy_policy_info_collect_part17))
            append("\n")
            appendStyledText(
                this,
                R.string.privacy_policy_info_collect_part18,
                bold = true,
                underline = false
            )
            append(getString(R.string.privacy_policy_info_collect_part19))
            append("\n")
            appendStyledText(
                this,
                R.string.privacy_policy_info_collect_part20,
                bold = true,
                underline = false
            )
            append(getString(R.string.privacy_policy_info_collect_part21))
        }

        // Bold text falls in the middle of a sentence here: plain part39, bold 39_1, then plain
        // 39_2 run together with no separators, and the same again for part40.
        val tvContentPart3: TextView = findViewById(R.id.tv_content_part_3)!!
        tvContentPart3.run {
            append(getString(R.string.privacy_policy_info_collect_part39))
            appendStyledText(
                this,
                R.string.privacy_policy_info_collect_part39_1,
                bold = true,
                underline = false
            )
            append(getString(R.string.privacy_policy_info_collect_part39_2))
            append("\n")
            append(getString(R.string.privacy_policy_info_collect_part40))
            appendStyledText(
                this,
                R.string.privacy_policy_info_collect_part40_1,
                bold = true,
                underline = false
            )
            append(getString(R.string.privacy_policy_info_collect_part40_2))
        }

        val tvContentPart4: TextView = findViewById(R.id.tv_content_part_4)!!
        tvContentPart4.run {
            append(getString(R.string.privacy_policy_info_collect_part42))
            append("\n")
            append(getString(R.string.privacy_policy_info_collect_part43))
            append("\n")
        }

        // The variable tvContentPart5 holds the view with id tv_content_part_stat. The view with
        // id tv_content_part_5 is the one fetched just below as tvContentPart6.
        val tvContentPart5: TextView = findViewById(R.id.tv_content_part_stat)!!
        tvContentPart5.run {
            append(getString(R.string.privacy_policy_info_collect_part45))
            append("\n")
        }

        // tv_content_part_5 already holds the text set by initPrivacyPolicyStringTxt through
        // binding.tvContentPart5. part3_1 is appended straight after that text, with no separator
        // added here.
        val tvContentPart6: TextView = findViewById(R.id.tv_content_part_5)!!
        tvContentPart6.run {
            append(getString(R.string.privacy_policy_device_permissions_part3_1))
            append("\n")
            append(getString(R.string.privacy_policy_device_permissions_part4))
        }

        // A long list of permission lines joined by single newlines, followed by the save and
        // share sections, each opened by a blank line and a bold title.
        val tvContentPart7: TextView = findViewById(R.id.tv_content_part_6)!!
        tvContentPart7.run {
            appendStyledText(
                this,
                R.string.privacy_policy_device_permissions_part5,
                bold = true,
                underline = false
            )
            append("\n")
            append(getString(R.string.privacy_policy_device_permissions_part6))
            append("\n")
            append(getString(R.string.privacy_policy_device_permissions_part7))
            append("\n")
            append(getString(R.string.privacy_policy_device_permissions_part8))
            append("\n")
            append(getString(R.string.privacy_policy_device_permissions_part9))
            append("\n")
            append(getString(R.string.privacy_policy_device_permissions_part10))
            append("\n")
            append(getString(R.string.privacy_policy_device_permissions_part11))
            append("\n")
            append(getString(R.string.privacy_policy_device_permissions_part12))
            append("\n")
            append(getString(R.string.privacy_policy_device_permissions_part13))
            append("\n")
            append(getString(R.string.privacy_policy_device_permissions_part14))
            append("\n")
            append(getString(R.string.privacy_policy_device_permissions_part15))
            append("\n")
            append(getString(R.string.privacy_policy_device_permissions_part16))
            append("\n")
            append(getString(R.string.privacy_policy_device_permissions_part17))

            append("\n")
            append("\n")
            appendStyledText(
                this,
                R.string.privacy_policy_info_save_title,
                bold = true,
                underline = false
            )
            append("\n")
            append(getString(R.string.privacy_policy_info_save_part1))
            append("\n")
            append(getString(R.string.privacy_policy_info_save_part2))

            append("\n")
            append("\n")
            appendStyledText(
                this,
                R.string.privacy_policy_info_share_title,
                bold = true,
                underline = false
            )
            append("\n")
            appendStyledText(
                this,
                R.string.privacy_policy_info_share_part1,
                bold = true,
                underline = false
            )
            append("\n")
            append(getString(R.string.privacy_policy_info_share_part2))
        }

        // Bold part3, plain part4 and bold part5 are appended back to back with no newlines, so
        // they render as one run of mixed-weight text.
        val tvContentPart8: TextView = findViewById(R.id.tv_content_part_7)!!
        tvContentPart8.run {
            appendStyledText(
                this,
                R.string.privacy_policy_info_share_part3,
                bold = true,
                underline = false
            )
            append(getString(R.string.privacy_policy_info_share_part4))
            appendStyledText(
                this,
                R.string.privacy_policy_info_share_part5,
                bold = true,
                underline = false
            )
        }
        val tvContentPart9: TextView = findViewById(R.id.tv_content_part_8)!!
        tvContentPart9.run {
            appendStyledText(
                this,
                R.string.privacy_policy_info_share_part6,
                bold = true,
                underline = false
            )
            append(getString(R.string.privacy_policy_info_share_part7))
        }
        // part12 ends in a newline so the bold sdk_title starts on its own line, without the blank
        // line other sections use.
        val tvContentPart10: TextView = findViewById(R.id.tv_content_part_9)!!
        tvContentPart10.run {
            append(getString(R.string.privacy_policy_info_share_part12))
            append("\n")

            appendStyledText(
                this,
                R.string.privacy_policy_sdk_title,
                bold = true,
                underline = false
            )
            append("\n")
            append(getString(R.string.privacy_policy_sdk_part1))
        }
        // This view holds only one link span, so it gets its own LinkMovementMethod right after
        // the append; without it the text would render but a tap would not call the span's
        // onClick.
        val tvAmapUrl: TextView = findViewById(R.id.tv_content_amap_url)!!
        // isUnderline is false, so only the click span is set. Any link colour or underline comes
        // from ClickableLinkSpan itself, not from this call.
        appendWebLink(
            tvAmapUrl,
            R.string.privacy_policy_sdk_privacy_amap,
            "https://lbs.amap.com/pages/privacy/",
            false
        )
        tvAmapUrl.movementMethod = LinkMovementMethod.getInstance()
        // Continues the sdk section after the standalone link view, then opens the public section
        // with a bold title.
        val tvContentPart11: TextView = findViewById(R.id.tv_content_part_10)!!
        tvContentPart11.run {
            append(getString(R.string.privacy_policy_sdk_part2))
            append("\n")
            append(getString(R.string.privacy_policy_sdk_part3))
            append("\n")

            appendStyledText(
                this,
                R.string.privacy_policy_public_title,
                bold = true,
                underline = false
            )
            append("\n")
            append(getString(R.string.privacy_policy_public_part1))
            append("\n")
            append(getString(R.string.privacy_policy_public_part2))
        }

        // The bold public_part4 opens a list of plain lines, followed by the protect section with
        // its own bold title and bold first paragraph.
        val tvContentPart12: TextView = findViewById(R.id.tv_content_part_11)!!
        tvContentPart12.run {
            appendStyledText(
                this,
                R.string.privacy_policy_public_part4,
                bold = true,
                underline = false
            )
            append("\n")
            append(getString(R.string.privacy_policy_public_part5))
            append("\n")
            append(getString(R.string.privacy_policy_public_part6))
            append("\n")
            append(getString(R.string.privacy_policy_public_part7))
            append("\n")
            append(getString(R.string.privacy_policy_public_part8))
            append("\n")
            append(getString(R.string.privacy_policy_public_part9))
            append("\n")
            append(getString(R.string.privacy_policy_public_part10))
            append("\n")
            append(getString(R.string.privacy_policy_public_part11))
            append("\n")
            append(getString(R.string.privacy_policy_public_part12))

            append("\n")
            append("\n")
            appendStyledText(
                this,
                R.string.privacy_policy_protect_title,
                bold = true,
                underline = false
            )
            append("\n")
            appendStyledText(
                this,
                R.string.privacy_policy_protect_part1,
                bold = true,
                underline = false
            )
            append("\n")
            append(getString(R.string.privacy_policy_protect_part2))
        }

        // Carries the rest of the text and all remaining link spans (web and mail). Its movement
        // method is set once, after every append, at the end of this method.
        val tvContent3: TextView = findViewById(R.id.tv_content_3)!!
        tvContent3.run {
            appendStyledText(
                this,
                R.string.privacy_policy_protect_part10,
                bold = true,
                underline = false
            )
            append("\n")
            append(getString(R.string.privacy_policy_protect_part11))

            append("\n")
            append("\n")

            appendStyledText(
                this,
                R.string.privacy_policy_rights_title,
                bold = true,
                underline = false
            )

            append("\n")
            append(getString(R.string.privacy_policy_rights_part1))

            append("\n")
            appendStyledText(
                this,
                R.string.privacy_policy_rights_part2,
                bold = true,
                underline = false
            )
            append("\n")
            append(getString(R.string.privacy_policy_rights_part3))

            append("\n")
            appendStyledText(
                this,
                R.string.privacy_policy_rights_part4,
                bold = true,
                underline = false
            )

            append("\n")
            append(getString(R.string.privacy_policy_rights_part5))
            append("\n")
            append(getString(R.string.privacy_policy_rights_part6))
            append("\n")
            append(getString(R.string.privacy_policy_rights_part7))
            append("\n")
            append(getString(R.string.privacy_policy_rights_part8))
            append("\n")
            append(getString(R.string.privacy_policy_rights_part9))

            append("\n")
            appendStyledText(
                this,
                R.string.privacy_policy_rights_part10,
                bold = true,
                underline = false
            )
            append("\n")
            append(getString(R.string.privacy_policy_rights_part11))
            append("\n")
            append(getString(R.string.privacy_policy_rights_part12))
            append("\n")
            append(getString(R.string.privacy_policy_rights_part13))

            append("\n")
            appendStyledText(
                this,
                R.string.privacy_policy_rights_part14,
                bold = true,
                underline = false
            )
            append("\n")
            append(getString(R.string.privacy_policy_rights_part15))
            append("\n")
            append(getString(R.string.privacy_policy_rights_part16))
            append("\n")
            append(getString(R.string.privacy_policy_rights_part17))

            append("\n")
            appendStyledText(
                this,
                R.string.privacy_policy_rights_part18,
                bold = true,
                underline = false
            )
            append("\n")
            append(getString(R.string.privacy_policy_rights_part19))
            append("\n")
            append(getString(R.string.privacy_policy_rights_part20))
            append("\n")
            append(getString(R.string.privacy_policy_rights_part21))

            // The same resource serves as both the visible label and the target URL, so the link
            // text shows exactly the address that is opened.
            val part21_1_url = getString(R.string.privacy_policy_rights_part21_1)
            appendWebLink(
                this,
                R.string.privacy_policy_rights_part21_1,
                part21_1_url,
                true
            )
            // part21_2 is appended with no separator, so it continues the sentence right after the
            // underlined link.
            append(getString(R.string.privacy_policy_rights_part21_2))

            append("\n")
            append(getString(R.string.privacy_policy_rights_part22))
            append("\n")
            appendStyledText(
                this,
                R.string.privacy_policy_rights_part23,
                bold = true,
                underline = false
            )
            append("\n")
            append(getString(R.string.privacy_policy_rights_part24))
            append("\n")
            append(getString(R.string.privacy_policy_rights_part25))
            append("\n")
            append(getString(R.string.privacy_policy_rights_part26))
            append("\n")
            append(getString(R.string.privacy_policy_rights_part27))
            append("\n")
            append(getString(R.string.privacy_policy_rights_part28))
            append("\n")
            appendStyledText(
                this,
                R.string.privacy_policy_rights_part29,
                bold = true,
                underline = false
            )
            append("\n")
            append(getString(R.string.privacy_policy_rights_part30))
            append("\n")
            append(getString(R.string.privacy_policy_rights_part31))

            append("\n")
            append("\n")
            appendStyledText(
                this,
                R.string.privacy_policy_child_info_title,
                bold = true,
                underline = false
            )
            append("\n")
            append(getString(R.string.privacy_policy_child_info_part1))
            append("\n")
            append(getString(R.string.privacy_policy_child_info_part2))

            append("\n")
            append("\n")
            appendStyledText(
                this,
                R.string.privacy_policy_partner_title,
                bold = true,
                underline = false
            )

            append("\n")
            // Two full-width spaces are prepended to some partner paragraphs to indent them.
            // part3, part9 and similar lines get no prefix and so start flush left.
            append("　　")
            append(getString(R.string.privacy_policy_partner_part1))
            append("\n")
            append("　　")
            append(getString(R.string.privacy_policy_partner_part2))
            append("\n")
            append(getString(R.string.privacy_policy_partner_part3))
            append("\n")
            append("　　")
            append(getString(R.string.privacy_policy_partner_part4))
            append("\n")
            append("　　")
            append(getString(R.string.privacy_policy_partner_part5))

            // The underlined link follows part5 with no separator, so it reads as the end of that
            // sentence. It is the same URL that tvAmapUrl opens.
            appendWebLink(
                this,
                R.string.privacy_policy_partner_part6,
                "https://lbs.amap.com/pages/privacy/",
                true
            )

            append("\n")
            append(getString(R.string.privacy_policy_partner_part7))
            append("\n")
            append("　　")
            append(getString(R.string.privacy_policy_partner_part8))
            append("\n")
            append(getString(R.string.privacy_policy_partner_part9))
            append("\n")
            append("　　")
            append(getString(R.string.privacy_policy_partner_part10))
            append("\n")
            append("　　")
            append(getString(R.string.privacy_policy_partner_part11))

            appendWebLink(
                this,
                R.string.privacy_policy_partner_part12,
                "file:///android_asset/privacy/life_payment.html",
                true
            )

            append("\n")
            append(getString(R.string.privacy_policy_partner_part13))
            append("\n")
            append("　　")
            append(getString(R.string.privacy_policy_partner_part14))
            append("\n")
            append("　　")
            append(getString(R.string.privacy_policy_partner_part15))

            appendWebLink(
                this,
                R.string.privacy_policy_partner_part16,
                "file:///android_asset/privacy/39health.html",
                true
            )

            append("\n")
            append(getString(R.string.privacy_policy_partner_part17))
            append("\n")
            append("　　")
            append(getString(R.string.privacy_policy_partner_part18))
            append("\n")
            append("　　")
            append(getString(R.string.privacy_policy_partner_part19))
            append("\n")
            append("　　")

            // As with part21_1, the resource text is both label and URL. The preceding wide-space
            // prefix indents this link as its own line.
            val part20_url = getString(R.string.privacy_policy_partner_part20)
            appendWebLink(
                this,
                R.string.privacy_policy_partner_part20,
                part20_url,
                true
            )

            append("\n")
            append("\n")
            appendStyledText(
                this,
                R.string.privacy_policy_global_title,
                bold = true,
                underline = false
            )
            append("\n")
            append(getString(R.string.privacy_policy_global_part1))

            append("\n")
            append("\n")
            appendStyledText(
                this,
                R.string.privacy_policy_update_title,
                bold = true,
                underline = false
            )
            append("\n")
            append(getString(R.string.privacy_policy_update_part1))
            append("\n")

            append("\n")
            append(getString(R.string.privacy_policy_update_part2))
            append("\n")

            append("\n")
            append(getString(R.string.privacy_policy_update_part3))
            append("\n")

            append("\n")
            append(getString(R.string.privacy_policy_update_part4))
            append("\n")

            append("\n")
            append(getString(R.string.privacy_policy_contact))
            append("\n")
            append(getString(R.string.privacy_policy_contact1))
            // contact2 is shown without underline but stays clickable, because tvContent3 gets
            // LinkMovementMethod at the end.
            val contactUrl = getString(R.string.privacy_policy_contact2)
            appendWebLink(
                this,
                R.string.privacy_policy_contact2,
                contactUrl,
                false
            )
            append("\n")

            append("\n")
            append(getString(R.string.privacy_policy_mail))
            // mail_1 is the visible label and also the address. getMailIntent adds the mailto:
            // scheme, so the resource must hold only the address part.
            val mailUrl = getString(R.string.privacy_policy_mail_1)
            appendMailLink(
                this,
                R.string.privacy_policy_mail_1,
                mailUrl,
                false
            )
            // mail_2 follows the address directly, so any spacing or punctuation between them has
            // to come from the resources.
            append(getString(R.string.privacy_policy_mail_2))
            append("\n")

            append("\n")
            append(getString(R.string.privacy_policy_company))
            append("\n")
            append(getString(R.string.privacy_policy_address))
            append("\n")
            append(getString(R.string.privacy_policy_post))
            append("\n")
        }
        // Set after all appends. The order is not required, because the movement method reads the
        // spans at touch time. It only has to be present for taps on the spans to reach their
        // onClick.
        tvContent3.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Wraps the text of strId in one click span over its whole length and, if isUnderline is set,
     * an UnderlineSpan over the same range, then appends it to tv. A tap builds an explicit
     * WebViewActivity intent for url through getWebIntent. Any exception from startActivity is
     * caught and dropped, so a failed launch leaves the screen as it was. The span is built with
     * applicationContext, not the activity.
     */
    private fun appendWebLink(tv: TextView, strId: Int, url: String, isUnderline: Boolean) {
        val appWebSpannableStringBuilder = SpannableStringBuilder(getString(strId))
        appWebSpannableStringBuilder.setSpan(
            object : ClickableLinkSpan(applicationContext) {
                // Called only when the host TextView has LinkMovementMethod (or a similar movement
                // method) that forwards touches to ClickableSpans. url is captured by the
                // anonymous object when it is created.
                override fun onClick(widget: View) {
                    try {
                        startActivity(getWebIntent(url))
                    } catch (ex: Exception) {
                        // ignored
                    }
                }
            }, 0, appWebSpannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // The underline uses the same range and flags as the click span, so both end exactly at
        // the text's end and do not spread to later appends.
        if (isUnderline) {
            appWebSpannableStringBuilder.setSpan(
                UnderlineSpan(), 0, appWebSpannableStringBuilder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // Spans set on the builder keep their relative positions and are shifted to the point
        // where the text lands in tv.
        tv.append(appWebSpannableStringBuilder)
    }

    /**
     * Same structure as appendWebLink, but a tap starts an ACTION_SENDTO mailto intent built from
     * mail instead of opening WebViewActivity.
     */
    private fun appendMailLink(tv: TextView, strId: Int, mail: String, isUnderline: Boolean) {
        val mailtoSpannableStringBuilder = SpannableStringBuilder(getString(strId))
        mailtoSpannableStringBuilder.setSpan(
            object : ClickableLinkSpan(applicationContext) {
                override fun onClick(widget: View) {
                    try {
                        // If no installed app handles mailto, startActivity throws
                        // ActivityNotFoundException. The catch swallows it and the tap has no
                        // visible effect.
                        startActivity(getMailIntent(mail))
                    } catch (ex: Exception) {
                        // ignored
                    }
                }
            }, 0, mailtoSpannableStringBuilder.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        if (isUnderline) {
            mailtoSpannableStringBuilder.setSpan(
                UnderlineSpan(), 0, mailtoSpannableStringBuilder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        tv.append(mailtoSpannableStringBuilder)
    }

    /**
     * Appends the text of strId with an optional bold StyleSpan, a black ForegroundColorSpan that
     * is always applied, and an optional underline, all over [0, length) with
     * SPAN_INCLUSIVE_EXCLUSIVE. Every call in this file passes bold = true and underline = false,
     * so in practice it produces bold black text.
     */
    private fun appendStyledText(tv: TextView, strId: Int, bold: Boolean, underline: Boolean) {
        val spannableBuilder = SpannableStringBuilder(getString(strId))
        if (bold) {
            spannableBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                spannableBuilder.length,
                SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // Not tied to either flag: even with bold and underline both false, the appended text is
        // forced to black, unlike plain appends, which keep the view's own text colour.
        spannableBuilder.setSpan(
            ForegroundColorSpan(Color.BLACK),
            0,
            spannableBuilder.length,
            SPAN_INCLUSIVE_EXCLUSIVE
        )
        if (underline) {
            spannableBuilder.setSpan(
                UnderlineSpan(),
                0,
                spannableBuilder.length,
                SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        tv.append(spannableBuilder)
    }

    /**
     * Sets whole-view text through the binding. setText replaces any text from the layout, which
     * is why it must run before initContentText appends to tv_content_part_5. Views inside the
     * permissionUsed include are reached through that nested binding.
     */
    private fun initPrivacyPolicyStringTxt() {
        binding.privacyPolicyInfoCollectPart13.text =
            getString(R.string.privacy_policy_info_collect_part13)
        binding.privacyPolicyInfoCollectPart37.text =
            getString(R.string.privacy_policy_info_collect_part37)
        binding.privacyPolicyDevicePermissionsPart1.text =
            getString(R.string.privacy_policy_device_permissions_part1)
        // binding.tvContentPart5 is view binding's camel-case field for id tv_content_part_5, the
        // same view initContentText later fetches as tvContentPart6 and appends to.
        binding.tvContentPart5.text = getString(R.string.privacy_policy_device_permissions_part1_1)

        // permissionUsed is the nested binding of an included layout, so these views are reached
        // through it, not directly from binding.
        binding.permissionUsed.privacyPolicyLocationClosed.text =
            getString(R.string.privacy_policy_location_closed)
        binding.permissionUsed.privacyPolicyCameraClosed.text = getString(R.string.privacy_policy_camera_closed)
        binding.permissionUsed.privacyPolicyPhoneClosed.text = getString(R.string.privacy_policy_phone_closed)
        binding.permissionUsed.privacyPolicyAddressBookClosed.text =
            getString(R.string.privacy_policy_address_book_closed)
        binding.permissionUsed.privacyPolicyStorageClosed.text = getString(R.string.privacy_policy_storage_closed)
        binding.permissionUsed.privacyPolicyStorageWriteClosed.text =
            getString(R.string.privacy_policy_storage_write_closed)
        binding.permissionUsed.privacyPolicyCalendarClosed.text = getString(R.string.privacy_policy_calendar_closed)
        binding.permissionUsed.privacyPolicyMediaClosed.text = getString(R.string.privacy_policy_media_closed)
        binding.permissionUsed.privacyPolicyNotificationClosed.text = getString(R.string.privacy_policy_notification_closed)
        binding.permissionUsed.privacyPolicyDescription.text = getString(R.string.privacy_policy_notification_function_description)

        // Looked up by id rather than through the binding; the !! makes a missing view fail here
        // at once.
        findViewById<TextView>(R.id.tv_content_title)!!.apply {
            text = getString(R.string.privacy_policy_content_title)
        }
    }

    /**
     * Builds the URI by string concatenation with no encoding, so the resource text goes straight
     * into Uri.parse. A '?' in it, for instance, starts the mailto query part. ACTION_SENDTO with
     * a mailto URI limits the chooser to apps that handle that scheme.
     */
    private fun getMailIntent(mail: String): Intent {
        val mailData = Uri.parse("mailto:$mail")
        return Intent(Intent.ACTION_SENDTO, mailData)
    }

    /**
     * Explicit intent to WebViewActivity carrying the "url" String extra and a "title" extra.
     * putExtra receives an Int resource id here, not resolved text, so the receiver has to read
     * "title" as an int and resolve it itself.
     */
    private fun getWebIntent(url: String): Intent {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", R.string.privacy_policy_title_new)
        return intent
    }

    companion object
}
