/*
 * Builds a long, scrollable policy page by filling many TextViews from string resources, mixing
 * plain lines, bold or italic black runs, and tappable spans that open web pages, other screens or
 * a mail client. onCreate inflates the view binding, sets up the toolbar, fills every section
 * through initView and its section helpers, and registers the storage-permission launcher used by
 * the download link. Tapping that link requests storage permissions. The result handler, on an IO
 * coroutine, flattens the page's container views to plain text with getPrivacyText and saves it
 * through AnnouncementUtil on newer OS levels, or as a .txt file in the public Documents folder
 * otherwise, then shows a snackbar that can open the saved file. Within each helper the order of
 * the append calls is the order the text appears in that TextView.
 */
package com.coloros.melrelio.settings

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.coloros.melrelio.R
import com.coloros.melrelio.common.activitys.NoPermissionActivity
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.FlexibleWindowUtils
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.databinding.SettingsActivityAnnouncementV2Binding
import com.coloros.melrelio.home.WebViewActivity
import com.coloros.familyguard.settings.about.ui.CommonInformationActivity
import com.coloros.familyguard.settings.about.ui.ThirdPlatformInfoFragment
import com.coloros.melrelio.utils.AnnouncementUtil
import com.garberex.appcompat.snackbar.COUISnackBar
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import span.ClickableLinkSpan
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 隐私政策页面，使用 SettingsActivityAnnouncementV2Binding 的 ViewBinding 方式。
 */
@SuppressLint("ScreencaptureDetector")
class AnnouncementV2Activity : BaseActivity() {
    /**
     * Constants for the class: the log TAG, the cap on save retries, the extra keys used by
     * buildWebViewIntent, and the permission list used both for the request and for the fallback
     * permission screen.
     */
    companion object {
        private const val TAG = "AnnouncementV2Activity"
        /**
         * Upper bound on how many times savePrivacyFile calls itself again after a
         * FileNotFoundException; retryCount is checked against it before each retry.
         */
        private const val MAX_RETRY_COUNT = 20
        /**
         * Extra key under which buildWebViewIntent stores the title as a string resource id (an
         * Int), not as resolved text.
         */
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_URL = "url"
        /**
         * Requested together through RequestMultiplePermissions, and the same array is passed to
         * NoPermissionActivity when the request does not pass the grant check.
         */
        private val STORAGE_PERMISSIONS = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * Assigned in onCreate before any init call; every section helper reads its TextViews through
     * it, so no helper may run before inflation.
     */
    private lateinit var binding: SettingsActivityAnnouncementV2Binding
    /**
     * Shared by every save in this activity instance: savePrivacyFile increments it and nothing
     * shown resets it, so the limit of 20 retries covers all downloads made while the instance
     * lives.
     */
    private var retryCount = 0
    /**
     * Assigned in initDownLoad during onCreate; the Activity Result API requires registration
     * before the activity is started, so moving the registration into a click handler would make
     * it throw.
     */
    private lateinit var downloadPermissionLauncher: ActivityResultLauncher<Array<String>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters here: the binding is inflated and set as the content view first because
        // initToolbar, initView and initDownLoad all look up views, and initDownLoad also has to
        // register its launcher during onCreate.
        binding = SettingsActivityAnnouncementV2Binding.inflate(layoutInflater)
        setContentView(binding.root)

        /* 初始化 Toolbar、界面与下载按钮，整个流程在主线程执行 */
        initToolbar()
        initView()
        initDownLoad()

        setWindowTrans()
    }

    /**
     * 初始化 Toolbar 与导航行为。
     */
    fun initToolbar() {
        // The !! turns a missing appBarLayout or toolbar id into an immediate NullPointerException
        // rather than a silent no-op.
        val appbar = findViewById<AppBarLayout>(R.id.appBarLayout)!!
        addTopViewToAppBar(appbar)
        val toolbar = findViewById<COUIToolbar>(R.id.toolbar)!!
        // Installing the COUIToolbar as the support action bar is what lets the supportActionBar
        // block below show the up button and the title.
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setDisplayShowTitleEnabled(true)
        }
        // The navigation icon calls onBackPressed, so the up arrow behaves the same as the system
        // back action.
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // Nested scrolling is switched on before bindAppBarScroll ties the root, the app bar and
        // the scroll view together.
        binding.scrollView.isNestedScrollingEnabled = true
        bindAppBarScroll(binding.root, appbar, binding.scrollView)
    }

    /**
     * 绑定隐私内容的具体视图。
     */
    private fun initView() {
        // Single-string fields are set with text =, which replaces any layout text; the multi-part
        // sections below are built with append, which adds after whatever text the view already
        // holds.
        binding.tvContentTitle.setText(R.string.privacy_policy_content_title)
        binding.permissionUsed.privacyPolicyLocationClosed.text = getString(R.string.privacy_policy_location_closed)
        binding.permissionUsed.privacyPolicyCameraClosed.text = getString(R.string.privacy_policy_camera_closed)
        binding.permissionUsed.privacyPolicyPhoneClosed.text = getString(R.string.privacy_policy_phone_closed)
        binding.permissionUsed.privacyPolicyAddressBookClosed.text = getString(R.string.privacy_policy_address_book_closed)
        binding.permissionUsed.privacyPolicyStorageClosed.text = getString(R.string.privacy_policy_storage_closed)
        binding.permissionUsed.privacyPolicyStorageWriteClosed.text = getString(R.string.privacy_policy_storage_write_closed)
        binding.permissionUsed.privacyPolicyCalendarClosed.text = getString(R.string.privacy_policy_calendar_closed)
        binding.permissionUsed.privacyPolicyMediaClosed.text = getString(R.string.privacy_policy_media_closed)
        binding.permissionUsed.privacyPolicyNotificationClosed.text = getString(R.string.privacy_policy_notification_closed)
        binding.permissionUsed.privacyPolicyDescription.text =
            getString(R.string.privacy_policy_notification_function_description)
        binding.privacyPersonalInfo26Detail.text = getString(R.string.privacy_personal_info_2_6_detail)
        binding.privacyPersonalInfo29Detail.text = getString(R.string.privacy_personal_info_2_9_detail)
        binding.privacyObjectPower7Tips.text = getString(R.string.privacy_object_power_7_tips)

        // Each helper fills its own set of TextViews, and inside a helper the sequence of append
        // calls fixes the reading order of that view's text.
        initPrivacyIntro()
        initBasicInfo()
        initPersonalInfo()
        initOtherInfo()
        initTrackTip()
        initInfoUsage()
        initInfoProtect()
        initObjectPower()
        initChildProtect()
        initThirdService()
        initPrivacyUpdate()
        initContactUs()

        val privacyOtherTips = binding.privacyOtherTips
        // Two lines: the first ends with a newline, the second has none, so the view does not end
        // with an empty line.
        appendLine(privacyOtherTips, R.string.privacy_privacy_other_tip1)
        appendText(privacyOtherTips, R.string.privacy_privacy_other_tip2)

        val privacyExplainTips = binding.privacyExplainTips
        appendLine(privacyExplainTips, R.string.privacy_privacy_explain_tip1)
        appendLine(privacyExplainTips, R.string.privacy_privacy_explain_tip2)
        // The gap leaves a blank line before the old-version paragraph, which ends with a tappable
        // run that opens AnnouncementActivity through startActivitySafely.
        appendLineWithGap(privacyExplainTips, R.string.privacy_privacy_explain_tip3)
        appendText(privacyExplainTips, R.string.privacy_privacy_explain_old_1)
        appendClickableText(privacyExplainTips, R.string.privacy_privacy_explain_old_2) {
            startActivitySafely(Intent(this, AnnouncementActivity::class.java))
        }
        // Without LinkMovementMethod a ClickableSpan is drawn but taps never reach its onClick;
        // every helper here that adds a clickable span sets this on the same view.
        privacyExplainTips.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 初始化下载按钮与权限申请流程，用于将隐私信息保存到本地。
     */
    private fun initDownLoad() {
        // The callback gets one Boolean per requested permission. All the remaining work moves to
        // Dispatchers.IO, because both save paths write to storage.
        downloadPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            lifecycleScope.launch(Dispatchers.IO) {
                // The save proceeds when every permission is granted, or when the OS level is
                // above 13 whatever the grants are. all returns true on an empty map, so an empty
                // result also passes. For example, on an OS above 13 with both permissions denied,
                // the save still runs.
                if (permissions.values.all { granted -> granted } || OsUtils.isAboveOs13()) {
                    // Above OS 15 the text is written through
                    // AnnouncementUtil.saveTextToDownloads, which returns a Uri. Older versions
                    // build a File in the public Documents folder through savePrivacyFile.
                    if (OsUtils.isAboveOs15()) {
                        val uri = AnnouncementUtil.saveTextToDownloads(getPrivacyText(), this@AnnouncementV2Activity)
                        // A null Uri ends this path silently: no snackbar and no error message.
                        if (uri != null) {
                            // The snackbar is built on the main thread because the surrounding
                            // coroutine runs on IO.
                            withContext(Dispatchers.Main) {
                                COUISnackBar.w(
                                    findViewById(R.id.scrollView),
                                    getString(R.string.privacy_policy_save_in_doc),
                                    2000
                                ).apply {
                                    y(R.string.privacy_policy_view_doc) {
                                        // The view action first tries openInFileManager with the
                                        // saved Uri, and only when that returns false does it fall
                                        // back to openDocument with the same Uri.
                                        if (!AnnouncementUtil.openInFileManager(
                                                uri,
                                                this@AnnouncementV2Activity
                                            )
                                        ) {
                                            AnnouncementUtil.openDocument(uri, this@AnnouncementV2Activity)
                                        }
                                    }
                                    A()
                                }
                            }
                        }
                    } else {
                        savePrivacyFile()
                    }
                } else {
                    // Reached only when some permission was denied on an OS not above 13: the user
                    // is sent to NoPermissionActivity instead of getting a file.
                    showStoragePermissionPage()
                }
            }
        }

        val tvDownload = findViewById<TextView>(R.id.tv_download)!!
        // standContext is the tappable phrase, and clickContext is the full sentence produced by
        // inserting that phrase into privacy_policy_download's placeholder.
        val standContext = getString(R.string.privacy_policy_click_download)
        val clickContext = getString(R.string.privacy_policy_download, standContext)
        val ssb = SpannableStringBuilder(clickContext).apply {
            // lastIndexOf selects the final occurrence, so if the sentence also contains the
            // phrase earlier, only the last one is tappable. If the phrase were missing, start
            // would be -1 and setSpan would reject the range.
            val start = clickContext.lastIndexOf(standContext)
            setSpan(
                object : ClickableLinkSpan(this@AnnouncementV2Activity) {
                    override fun onClick(widget: View) {
                        // The tap only launches the permission request; the file is written later,
                        // in the launcher callback registered above.
                        requestStoragePermission()
                    }
                },
                start,
                start + standContext.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        tvDownload.text = ssb
        tvDownload.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight colour stops the link text from flashing a selection background
        // when it is tapped.
        tvDownload.highlightColor = getColor(android.R.color.transparent)
    }

    /**
     * 初始化隐私政策的开头部分，涵盖产品提示和更新说明。
     */
    private fun initPrivacyIntro() {
        val tvUpdateContent = binding.tvUpdateContent
        // The update summary is three lines, the last followed by a blank line through
        // appendLineWithGap.
        appendLine(tvUpdateContent, R.string.privacy_update_tip6)
        appendLine(tvUpdateContent, R.string.privacy_update_tip1)
        appendLineWithGap(tvUpdateContent, R.string.privacy_update_tip7)

        val tvIntroContent = binding.tvIntroContent
        appendLineWithGap(tvIntroContent, R.string.privacy_intro_tip1)
        // The second intro paragraph is appended bare, with no trailing newline, so the intro view
        // ends directly on its text.
        tvIntroContent.append(getString(R.string.privacy_intro_tip2))

        val tvSpecialTips = binding.tvSpecialTips
        appendLineWithGap(tvSpecialTips, R.string.privacy_special_tips_1)
        appendLineWithGap(tvSpecialTips, R.string.privacy_special_tips_2)
        appendLineWithGap(tvSpecialTips, R.string.privacy_special_tips_3)
        // buildSpecialTips returns styled text that already ends in two newlines, which gives this
        // paragraph the same blank-line gap as its neighbours without appendLineWithGap.
        tvSpecialTips.append(buildSpecialTips())
        appendLineWithGap(tvSpecialTips, R.string.privacy_special_tips_5)
        appendText(tvSpecialTips, R.string.privacy_special_tips_6)

        val privacyHelpYouKnown = binding.privacyHelpYouKnown
        // The table of contents is a single TextView with one section title per line; the final
        // title uses appendText, so no newline follows it.
        appendLine(privacyHelpYouKnown, R.string.privacy_help_you_konwn)
        appendLine(privacyHelpYouKnown, R.string.privacy_personal_info_title)
        appendLine(privacyHelpYouKnown, R.string.privacy_track_title)
        appendLine(privacyHelpYouKnown, R.string.privacy_save_info_title)
        appendLine(privacyHelpYouKnown, R.string.privacy_use_info_title)
        appendLine(privacyHelpYouKnown, R.string.privacy_info_protect_title)
        appendLine(privacyHelpYouKnown, R.string.privacy_object_power_title)
        appendLine(privacyHelpYouKnown, R.string.privacy_child_protect_title)
        appendLine(privacyHelpYouKnown, R.string.privacy_third_service_title)
        appendLine(privacyHelpYouKnown, R.string.privacy_privacy_update_title)
        appendLine(privacyHelpYouKnown, R.string.privacy_privacy_contact_title)
        appendLine(privacyHelpYouKnown, R.string.privacy_privacy_other_title)
        appendText(privacyHelpYouKnown, R.string.privacy_privacy_explain_title)
    }

    /**
     * 基本信息提示与同意事项。
     */
    private fun initBasicInfo() {
        // The notice block in initPrivacyInfoTip is filled first, then this helper assembles the
        // pieces of section 1.1.
        initPrivacyInfoTip()
        val privacyPersonalInfo11Part1Tip1 = binding.privacyPersonalInfo11Part1Tip1
        appendText(privacyPersonalInfo11Part1Tip1, R.string.privacy_personal_info_1_1_part1_tip1)
        // The password phrase sits between two plain runs as bold italic black text inside one
        // sentence.
        appendStyledText(
            privacyPersonalInfo11Part1Tip1,
            R.string.privacy_personal_info_1_1_part1_pwd,
            isBold = true,
            isItalic = true
        )
        appendText(privacyPersonalInfo11Part1Tip1, R.string.privacy_personal_info_1_1_part1_tip2)

        val privacyPersonalInfo11Part2 = binding.privacyPersonalInfo11Part2
        appendLineWithGap(privacyPersonalInfo11Part2, R.string.privacy_personal_info_1_1_part2_detail1)
        appendLineWithGap(privacyPersonalInfo11Part2, R.string.privacy_personal_info_1_1_part2_detail2)
        // The seat string is put into detail3's placeholder and then searched for again by
        // createLinkSpan, so it must appear unchanged in the formatted sentence for the link to
        // attach.
        val personalIntfoDetail3Seat = getString(R.string.privacy_personal_info_1_1_part2_detail3_seat)
        val personalIntfoDetail3 = getString(R.string.privacy_personal_info_1_1_part2_detail3, personalIntfoDetail3Seat)
        privacyPersonalInfo11Part2.append(createLinkSpan(personalIntfoDetail3, personalIntfoDetail3Seat) {
            // Opens a URL taken from a string resource in WebViewActivity, with
            // privacy_policy_title_new as the title id.
            startActivitySafely(
                buildWebViewIntent(getString(R.string.privacy_personal_heytap_privacy_url), R.string.privacy_policy_title_new))
        })
        // Needed so the link inside detail3 responds to taps.
        privacyPersonalInfo11Part2.movementMethod = LinkMovementMethod.getInstance()

        val privacyPersonalInfo11Part3 = binding.privacyPersonalInfo11Part3
        privacyPersonalInfo11Part3.append(getString(R.string.privacy_personal_info_1_1_part3_tip1))
        appendStyledText(
            privacyPersonalInfo11Part3,
            R.string.privacy_personal_info_1_1_part3_tip2,
            isBold = true,
            isItalic = true
        )
        privacyPersonalInfo11Part3.append(getString(R.string.privacy_personal_info_1_1_part3_tip3))
        appendStyledText(
            privacyPersonalInfo11Part3,
            R.string.privacy_personal_info_1_1_part3_tip4,
            isBold = true
        )
        appendStyledText(
            privacyPersonalInfo11Part3,
            R.string.privacy_personal_info_1_1_part3_tip5,
            isBold = true,
            isItalic = true
        )
        privacyPersonalInfo11Part3.append(getString(R.string.privacy_personal_info_1_1_part3_tip6))

        val privacyPersonalInfo12Tips = binding.privacyPersonalInfo12Tips
        appendLineWithGap(privacyPersonalInfo12Tips, R.string.privacy_personal_info_1_2_part1)
        // Section 1.2 is two paragraphs with a blank line between them, and section 1.3 is a
        // single string set directly.
        appendText(privacyPersonalInfo12Tips, R.string.privacy_personal_info_1_2_part2)
        binding.privacyPersonalInfo13Tips.text = getString(R.string.privacy_personal_info_1_3_part1)

        binding.privacyPersonalInfo21Title.text = getString(R.string.privacy_personal_info_2_1_title)
    }

    /**
     * 信息收集和存储等说明。
     */
    private fun initPersonalInfo() {
        val privacyPersonalInfo2Tips = binding.privacyPersonalInfo2Tips
        // A plain lead-in followed by a bold run, with no newline between them, so they read as
        // one sentence.
        appendText(privacyPersonalInfo2Tips, R.string.privacy_personal_info_2_part_1)
        appendStyledText(
            privacyPersonalInfo2Tips,
            R.string.privacy_personal_info_2_part_2_bold,
            isBold = true
        )

        val privacyPersonalInfo21Part = binding.privacyPersonalInfo21Part
        // Each 2.1 part uses the same pattern: a bold heading, a bare newline, then the detail
        // followed by a blank line. The fourth detail is appended without a gap, so the view does
        // not end with empty lines.
        appendStyledText(
            privacyPersonalInfo21Part,
            R.string.privacy_personal_info_2_1_part1,
            isBold = true
        )
        privacyPersonalInfo21Part.append("\n")
        appendLineWithGap(privacyPersonalInfo21Part, R.string.privacy_personal_info_2_1_part1_detail)

        appendStyledText(
            privacyPersonalInfo21Part,
            R.string.privacy_personal_info_2_1_part2,
            isBold = true
        )
        privacyPersonalInfo21Part.append("\n")
        appendLineWithGap(privacyPersonalInfo21Part, R.string.privacy_personal_info_2_1_part2_detail)

        appendStyledText(
            privacyPersonalInfo21Part,
            R.string.privacy_personal_info_2_1_part3,
            isBold = true
        )
        privacyPersonalInfo21Part.append("\n")
        appendLineWithGap(privacyPersonalInfo21Part, R.string.privacy_personal_info_2_1_part3_detail)

        appendStyledText(
            privacyPersonalInfo21Part,
            R.string.privacy_personal_info_2_1_part4,
            isBold = true
        )
        privacyPersonalInfo21Part.append("\n")
        // Last detail of 2.1, appended bare to end the view on text.
        privacyPersonalInfo21Part.append(getString(R.string.privacy_personal_info_2_1_part4_detail))

        val privacyPersonalInfo28Part1 = binding.privacyPersonalInfo28Part1
        // Section 2.8 repeats the heading-newline-detail pattern, and its second detail carries a
        // link.
        appendStyledText(
            privacyPersonalInfo28Part1,
            R.string.privacy_personal_info_2_8_part1,
            isBold = true
        )
        privacyPersonalInfo28Part1.append("\n")
        appendLineWithGap(privacyPersonalInfo28Part1, R.string.privacy_personal_info_2_8_part1_detail)
        appendStyledText(
            privacyPersonalInfo28Part1,
            R.string.privacy_personal_info_2_8_part2,
            isBold = true
        )
        privacyPersonalInfo28Part1.append("\n")
        val detailPart1Seat = getString(R.string.privacy_personal_info_2_8_part2_detail1_s1)
        // The seat text is substituted into the sentence, and createLinkSpan makes only that
        // substring tappable.
        val detailPart1 = getString(R.string.privacy_personal_info_2_8_part2_detail1, detailPart1Seat)
        privacyPersonalInfo28Part1.append(createLinkSpan(detailPart1, detailPart1Seat) {
            // This link's destination is a literal in code rather than a string resource, and it
            // opens with privacy_policy_content_title as the title id.
            startActivitySafely(buildWebViewIntent(
                "https://open.platform.example/wiki/doc#id=10288", R.string.privacy_policy_content_title))
        })
        privacyPersonalInfo28Part1.append("\n")
        privacyPersonalInfo28Part1.append(getString(R.string.privacy_personal_info_2_8_part2_detail2))
        // Enables taps on the 2.8 link.
        privacyPersonalInfo28Part1.movementMethod = LinkMovementMethod.getInstance()

        val privacyPersonalInfo210Detail = binding.privacyPersonalInfo210Detail
        // Section 2.10 is one sentence in three runs, with the middle run bold.
        privacyPersonalInfo210Detail.append(getString(R.string.privacy_personal_info_2_10_detail_part1))
        appendStyledText(
            privacyPersonalInfo210Detail,
            R.string.privacy_personal_info_2_10_detail_part2,
            isBold = true
        )
        privacyPersonalInfo210Detail.append(getString(R.string.privacy_personal_info_2_10_detail_part3))
    }

    /**
     * 第三方、权限及其他信息。
     */
    private fun initOtherInfo() {
        val privacyPersonalInfo3Tp = binding.privacyPersonalInfo3Tp
        // Section 3 is three pieces on separate lines, the last without a trailing newline.
        appendLine(privacyPersonalInfo3Tp, R.string.privacy_personal_info_3_tp_part1)
        appendLine(privacyPersonalInfo3Tp, R.string.privacy_personal_info_3_tp_part2)
        privacyPersonalInfo3Tp.append(getString(R.string.privacy_personal_info_3_tp_part3))

        val privacyPersonalInfo4Permission = binding.privacyPersonalInfo4Permission
        privacyPersonalInfo4Permission.append(getString(R.string.privacy_personal_info_4_permission_part1))
        // The middle run of the section 4 sentence is bold italic, and plain runs sit on either
        // side with no line breaks.
        appendStyledText(
            privacyPersonalInfo4Permission,
            R.string.privacy_personal_info_4_permission_part2,
            isBold = true,
            isItalic = true
        )
        privacyPersonalInfo4Permission.append(getString(R.string.privacy_personal_info_4_permission_part3))

        val privacyPersonalInfo5Other = binding.privacyPersonalInfo5Other
        // Section 5 is a detail line and six parts, one per line; only part six lacks a trailing
        // newline.
        appendLine(privacyPersonalInfo5Other, R.string.privacy_personal_info_5_other_detail)
        appendLine(privacyPersonalInfo5Other, R.string.privacy_personal_info_5_other_part1)
        appendLine(privacyPersonalInfo5Other, R.string.privacy_personal_info_5_other_part2)
        appendLine(privacyPersonalInfo5Other, R.string.privacy_personal_info_5_other_part3)
        appendLine(privacyPersonalInfo5Other, R.string.privacy_personal_info_5_other_part4)
        appendLine(privacyPersonalInfo5Other, R.string.privacy_personal_info_5_other_part5)
        appendText(privacyPersonalInfo5Other, R.string.privacy_personal_info_5_other_part6)
    }

    /**
     * 隐私提示与个人信息说明。
     */
    private fun initPrivacyInfoTip() {
        val tvInfoTip1 = binding.tvInfoTip1
        // A plain lead-in and a bold run, then two bare newlines that leave a blank line before
        // the next paragraph.
        tvInfoTip1.append(getString(R.string.privacy_personal_info_tip_1))
        appendStyledText(
            tvInfoTip1,
            R.string.privacy_personal_info_tip_1_1_bold,
            isBold = true
        )
        tvInfoTip1.append("\n")
        tvInfoTip1.append("\n")
        val tipSeat = getString(R.string.privacy_personal_info_tip_2_1_seat)
        // Tip 2.1 with its seat inserted; only the seat text is tappable, and it opens
        // UsersInfoActivity through openUsersInfoPage.
        val tip1 = getString(R.string.privacy_personal_info_tip_2_1, tipSeat)
        tvInfoTip1.append(createLinkSpan(tip1, tipSeat) { openUsersInfoPage() })
        // The bold run continues directly after the linked sentence, on the same line.
        appendStyledText(
            tvInfoTip1,
            R.string.privacy_personal_info_tip_2_1_bold,
            isBold = true
        )
        tvInfoTip1.append("\n")
        tvInfoTip1.append("\n")
        appendStyledText(
            tvInfoTip1,
            R.string.privacy_personal_info_tip_3_bold,
            isBold = true
        )
        // Required for the UsersInfoActivity link in tvInfoTip1 to react to taps.
        tvInfoTip1.movementMethod = LinkMovementMethod.getInstance()
        // A separate view, tvInfo1Tip, gets two paragraphs split by a blank line.
        appendLineWithGap(binding.tvInfo1Tip, R.string.privacy_personal_info_1_tip1)
        appendText(
            binding.tvInfo1Tip,
            R.string.privacy_personal_info_1_tip2
        )
    }

    /**
     * 轨迹信息与保存期限说明。
     */
    private fun initTrackTip() {
        val privacyTrackTips = binding.privacyTrackTip
        // Track section: one line, then a final run with no newline.
        appendLine(privacyTrackTips, R.string.privacy_track_tip1)
        appendText(privacyTrackTips, R.string.privacy_track_tip2)

        val privacySaveInfo2Time = binding.privacySaveInfo2Time
        // The retention-period text is five parts, one per line, with no newline after the fifth.
        appendLine(privacySaveInfo2Time, R.string.privacy_save_info_2_time_part1)
        appendLine(privacySaveInfo2Time, R.string.privacy_save_info_2_time_part2)
        appendLine(privacySaveInfo2Time, R.string.privacy_save_info_2_time_part3)
        appendLine(privacySaveInfo2Time, R.string.privacy_save_info_2_time_part4)
        appendText(privacySaveInfo2Time, R.string.privacy_save_info_2_time_part5)
    }

    /**
     * 使用场景、转移与披露说明。
     */
    private fun initInfoUsage() {
        val privacyUseInfoShare = binding.privacyUseInfoShare
        appendLine(privacyUseInfoShare, R.string.privacy_use_info_2_share_part1)
        appendStyledText(
            privacyUseInfoShare,
            R.string.privacy_use_info_2_share_part2,
            isBold = true
        )
        // The bold part2 run ends its line here, because appendStyledText adds no newline itself.
        privacyUseInfoShare.append("\n")
        appendText(privacyUseInfoShare, R.string.privacy_use_info_2_share_part3)
        val privacyUseInfo21Tips = binding.privacyUseInfo21Tips
        // Tips 2.1 consist of a single bold run.
        appendStyledText(
            privacyUseInfo21Tips,
            R.string.privacy_use_info_2_1_tips,
            isBold = true
        )
        val privacyUseInfo22Tips = binding.privacyUseInfo22Tips
        appendLine(privacyUseInfo22Tips, R.string.privacy_use_info_2_2_part1)
        appendText(privacyUseInfo22Tips, R.string.privacy_use_info_2_2_part2_1)
        // The tappable middle run opens CommonInformationActivity showing
        // ThirdPlatformInfoFragment; tips 2.3 below link to the same page.
        appendClickableText(privacyUseInfo22Tips, R.string.privacy_use_info_2_2_part2_2) {
            openCommonInformationPage()
        }
        appendText(privacyUseInfo22Tips, R.string.privacy_use_info_2_2_part2_3)
        // Gives the 2.2 link tap handling; 2.3 sets its own below because it is a different view.
        privacyUseInfo22Tips.movementMethod = LinkMovementMethod.getInstance()
        val privacyUseInfo23Tips = binding.privacyUseInfo23Tips
        appendLine(privacyUseInfo23Tips, R.string.privacy_use_info_2_3_part1)
        appendText(privacyUseInfo23Tips, R.string.privacy_use_info_2_3_part2_1)
        appendClickableText(privacyUseInfo23Tips, R.string.privacy_use_info_2_3_part2_2) {
            openCommonInformationPage()
        }
        appendText(privacyUseInfo23Tips, R.string.privacy_use_info_2_3_part2_3)
        privacyUseInfo23Tips.movementMethod = LinkMovementMethod.getInstance()

        val privacyUseInfo24Tips = binding.privacyUseInfo24Tips
        appendLine(privacyUseInfo24Tips, R.string.privacy_use_info_2_4_part1)
        appendText(privacyUseInfo24Tips, R.string.privacy_use_info_2_4_part2)

        val privacyUseInfo3TransferTip = binding.privacyUseInfo3TransferTip
        // The transfer section is a header line and three parts; the last has no newline.
        appendLine(privacyUseInfo3TransferTip, R.string.privacy_use_info_3_transfer_tips)
        appendLine(privacyUseInfo3TransferTip, R.string.privacy_use_info_3_transfer_tips_part1)
        appendLine(privacyUseInfo3TransferTip, R.string.privacy_use_info_3_transfer_tips_part2)
        appendText(privacyUseInfo3TransferTip, R.string.privacy_use_info_3_transfer_tips_part3)

        val privacyUseInfo4DisclosureTip = binding.privacyUseInfo4DisclosureTip
        appendLine(privacyUseInfo4DisclosureTip, R.string.privacy_use_info_4_disclosure_tip1)
        appendLine(privacyUseInfo4DisclosureTip, R.string.privacy_use_info_4_disclosure_tip_part1)
        appendLine(privacyUseInfo4DisclosureTip, R.string.privacy_use_info_4_disclosure_tip_part2)
        // The disclosure section ends on a bold run with no newline after it.
        appendStyledText(
            privacyUseInfo4DisclosureTip,
            R.string.privacy_use_info_4_disclosure_tip2,
            isBold = true
        )
    }

    /**
     * 安全防护内容。
     */
    private fun initInfoProtect() {
        val privacyInfoProtect1Tips = binding.privacyInfoProtect1Tips
        appendLine(privacyInfoProtect1Tips, R.string.privacy_info_protect_1_tips)
        appendLine(privacyInfoProtect1Tips, R.string.privacy_info_protect_1_tips_1)
        appendText(privacyInfoProtect1Tips, R.string.privacy_info_protect_1_tips_2)
        // A bold italic run spliced between tips_2 and tips_2_2 so the three read as one sentence.
        appendStyledText(
            privacyInfoProtect1Tips,
            R.string.privacy_info_protect_1_tips_2_1,
            isBold = true,
            isItalic = true
        )
        appendText(privacyInfoProtect1Tips, R.string.privacy_info_protect_1_tips_2_2)
        // The bare newline ends that three-run sentence before the remaining list lines follow.
        privacyInfoProtect1Tips.append("\n")
        appendLine(privacyInfoProtect1Tips, R.string.privacy_info_protect_1_tips_3)
        appendLine(privacyInfoProtect1Tips, R.string.privacy_info_protect_1_tips_4)
        appendLine(privacyInfoProtect1Tips, R.string.privacy_info_protect_1_tips_5)
        appendLine(privacyInfoProtect1Tips, R.string.privacy_info_protect_1_tips_6)
        appendLine(privacyInfoProtect1Tips, R.string.privacy_info_protect_1_tips_7)
        appendText(privacyInfoProtect1Tips, R.string.privacy_info_protect_1_tips_8)
        val privacyInfoProtect2Tips = binding.privacyInfoProtect2Tips
        // Protection section 2: one line and a closing run.
        appendLine(privacyInfoProtect2Tips, R.string.privacy_info_protect_2_tip1)
        appendText(privacyInfoProtect2Tips, R.string.privacy_info_protect_2_tip2)
    }

    /**
     * 用户权利说明。
     */
    private fun initObjectPower() {
        val privacyObjectPowerTips = binding.privacyObjectPowerTips
        appendText(privacyObjectPowerTips, R.string.privacy_object_power_tip1)
        // The bold tip2 sits between plain tip1 and tip3 within one paragraph.
        appendStyledText(
            privacyObjectPowerTips,
            R.string.privacy_object_power_tip2,
            isBold = true
        )
        appendText(privacyObjectPowerTips, R.string.privacy_object_power_tip3)
        val privacyObjectPower1Tips = binding.privacyObjectPower1Tips
        appendLine(privacyObjectPower1Tips, R.string.privacy_object_power_1_tip1)
        appendLine(privacyObjectPower1Tips, R.string.privacy_object_power_1_tip2)
        appendText(privacyObjectPower1Tips, R.string.privacy_object_power_1_tip3)
        val privacyObjectPower3Tips = binding.privacyObjectPower3Tips
        appendLine(privacyObjectPower3Tips, R.string.privacy_object_power_3_tip1)
        appendText(privacyObjectPower3Tips, R.string.privacy_object_power_3_tip2)
        // The visible text and the URL come from the same string resource, so the shown words are
        // exactly what WebViewActivity loads; changing that string changes the destination.
        appendClickableText(privacyObjectPower3Tips, R.string.privacy_object_power_3_tip2_1) {
            startActivitySafely(
                buildWebViewIntent(
                    getString(R.string.privacy_object_power_3_tip2_1),
                    R.string.privacy_policy_title_new
                )
            )
        }
        // appendLine directly after the link puts tip2_2 on the link's line, and the newline comes
        // after tip2_2.
        appendLine(privacyObjectPower3Tips, R.string.privacy_object_power_3_tip2_2)
        appendText(privacyObjectPower3Tips, R.string.privacy_object_power_3_tip3)
        // Enables taps on the 3.2 link.
        privacyObjectPower3Tips.movementMethod = LinkMovementMethod.getInstance()

        val privacyObjectPower4Tips = binding.privacyObjectPower4Tips
        // Section 4 is a header and three tips, one per line, the last without a newline.
        appendLine(privacyObjectPower4Tips, R.string.privacy_object_power_4_tips)
        appendLine(privacyObjectPower4Tips, R.string.privacy_object_power_4_tip1)
        appendLine(privacyObjectPower4Tips, R.string.privacy_object_power_4_tip2)
        appendText(privacyObjectPower4Tips, R.string.privacy_object_power_4_tip3)

        val privacyObjectPower8Tips = binding.privacyObjectPower8Tips
        // Section 8 is three lines; the last has no newline.
        appendLine(privacyObjectPower8Tips, R.string.privacy_object_power_8_tip1)
        appendLine(privacyObjectPower8Tips, R.string.privacy_object_power_8_tip2)
        appendText(privacyObjectPower8Tips, R.string.privacy_object_power_8_tip3)
    }

    /**
     * Builds the children's section: a formatted sentence whose seat phrase links to a page whose
     * URL is a string resource, then a second tip on the next line.
     */
    private fun initChildProtect() {
        val privacyChildProtectTips = binding.privacyChildProtectTips
        val tipSeat = getString(R.string.privacy_child_protect_tip1_s1)
        val tip1 = getString(R.string.privacy_child_protect_tip1, tipSeat)
        privacyChildProtectTips.append(createLinkSpan(tip1, tipSeat) {
            val url = getString(R.string.privacy_child_child_privacy)
            val intent = buildWebViewIntent(url, R.string.privacy_policy_title_new)
            startActivitySafely(intent)
        })
        privacyChildProtectTips.append("\n")
        appendText(privacyChildProtectTips, R.string.privacy_child_protect_tip2)
        privacyChildProtectTips.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 第三方服务说明。
     */
    private fun initThirdService() {
        val privacyThirdServiceTips = binding.privacyThirdServiceTips
        // The third-service intro is two runs: one line and a closing run.
        appendLine(privacyThirdServiceTips, R.string.privacy_third_service_tip1)
        appendText(privacyThirdServiceTips, R.string.privacy_third_service_tip2)
        val privacyThirdServiceTipsIndent = binding.privacyThirdServiceTipsIndent
        // The indented block lists each partner as a title line and a subject line, followed by a
        // sentence whose final tappable run opens that partner's policy. A bare newline separates
        // each linked group from the next.
        appendLine(privacyThirdServiceTipsIndent, R.string.privacy_third_service_s1_title)
        appendLine(privacyThirdServiceTipsIndent, R.string.privacy_third_service_s1_subject)
        appendLine(privacyThirdServiceTipsIndent, R.string.privacy_third_service_s2_title)
        appendLine(privacyThirdServiceTipsIndent, R.string.privacy_third_service_s2_subject)
        appendText(privacyThirdServiceTipsIndent, R.string.privacy_third_service_s2_privacy)
        appendClickableText(privacyThirdServiceTipsIndent, R.string.privacy_third_service_s2_privacy2) {
            // Points WebViewActivity at a page bundled in the app's assets rather than at a remote
            // site; the s3 link below does the same with another asset page.
            val url = "file:///android_asset/privacy/life_payment.html"
            val intent = buildWebViewIntent(url, R.string.privacy_policy_title_new)
            startActivitySafely(intent)
        }
        privacyThirdServiceTipsIndent.append("\n")
        appendLine(privacyThirdServiceTipsIndent, R.string.privacy_third_service_s3_title)
        appendLine(privacyThirdServiceTipsIndent, R.string.privacy_third_service_s3_subject)
        appendText(privacyThirdServiceTipsIndent, R.string.privacy_third_service_s3_privacy)
        appendClickableText(privacyThirdServiceTipsIndent, R.string.privacy_third_service_s3_privacy2) {
            val url = "file:///android_asset/privacy/39health.html"
            val intent = buildWebViewIntent(url, R.string.privacy_policy_title_new)
            startActivitySafely(intent)
        }
        privacyThirdServiceTipsIndent.append("\n")
        appendLine(privacyThirdServiceTipsIndent, R.string.privacy_third_service_s4_title)
        appendLine(privacyThirdServiceTipsIndent, R.string.privacy_third_service_s4_subject)
        appendText(privacyThirdServiceTipsIndent, R.string.privacy_third_service_s4_privacy)
        appendClickableText(privacyThirdServiceTipsIndent, R.string.privacy_third_service_s4_privacy2) {
            // The s4 policy URL comes from a string resource rather than a literal.
            val url = getString(R.string.privacy_policy_partner_part20)
            val intent = buildWebViewIntent(url, R.string.privacy_policy_title_new)
            startActivitySafely(intent)
        }
        // One movement method covers all three partner links in this view.
        privacyThirdServiceTipsIndent.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 更新摘要与变更情况。
     */
    private fun initPrivacyUpdate() {
        val privacyUpdate1Tips = binding.privacyUpdate1Tips
        // The update sections are short line-by-line lists, each ending without a trailing
        // newline.
        appendLine(privacyUpdate1Tips, R.string.privacy_privacy_update_1_tip1)
        appendText(privacyUpdate1Tips, R.string.privacy_privacy_update_1_tip2)
        val privacyUpdate2Tips = binding.privacyUpdate2Tips
        appendLine(privacyUpdate2Tips, R.string.privacy_privacy_update_2_tip1)
        appendLine(privacyUpdate2Tips, R.string.privacy_privacy_update_2_tip2)
        appendText(privacyUpdate2Tips, R.string.privacy_privacy_update_2_tip3)
    }

    /**
     * 联系方式与反馈渠道。
     */
    private fun initContactUs() {
        val privacyContactTips = binding.privacyContactTips
        appendText(privacyContactTips, R.string.privacy_privacy_contact_tip1)
        // The same resource is both the shown text and the mail address, because appendEmailLink
        // displays strRes and mails to email.
        val privacyContactTip11Seat = getString(R.string.privacy_privacy_contact_tip1_1)
        appendEmailLink(
            privacyContactTips,
            R.string.privacy_privacy_contact_tip1_1,
            privacyContactTip11Seat,
            false
        )
        // Text after the address continues on the same line, then a bare newline starts the second
        // contact paragraph.
        appendText(privacyContactTips, R.string.privacy_privacy_contact_tip1_2)
        privacyContactTips.append("\n")
        appendText(privacyContactTips, R.string.privacy_privacy_contact_tip2)
        appendClickableText(privacyContactTips, R.string.privacy_privacy_contact_tip2_1) {
            // As elsewhere, the tappable text doubles as the URL opened in WebViewActivity.
            val url = getString(R.string.privacy_privacy_contact_tip2_1)
            val intent = buildWebViewIntent(url, R.string.privacy_policy_title_new)
            startActivitySafely(intent)
        }
        appendText(privacyContactTips, R.string.privacy_privacy_contact_tip2_2)
        // Makes both the mail link and the web link in this view respond to taps.
        privacyContactTips.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 构建可点击的链接。
     */
    private fun appendClickableText(textView: TextView, strRes: Int, onClick: () -> Unit) {
        // The span covers the whole resource string, from 0 to its length. EXCLUSIVE_EXCLUSIVE
        // keeps text appended later to the TextView out of the link.
        val ssb = SpannableStringBuilder(getString(strRes)).apply {
            setSpan(
                LinkSpan(onClick, textView.context),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        textView.append(ssb)
    }

    /**
     * 邮件链接生成。
     */
    private fun appendEmailLink(textView: TextView, strRes: Int, email: String, isUnderline: Boolean) {
        // Unlike appendClickableText, the span uses SPAN_INCLUSIVE_EXCLUSIVE and is built with the
        // application context, while startActivity still runs on this activity.
        val ssb = SpannableStringBuilder(getString(strRes)).apply {
            setSpan(
                object : ClickableLinkSpan(applicationContext) {
                    override fun onClick(widget: View) {
                        // startActivity throws ActivityNotFoundException when no app handles
                        // mailto; any exception is swallowed here, so the tap then does nothing.
                        try {
                            startActivity(buildMailIntent(email))
                        } catch (e: Exception) {
                            // 忽略无法打开邮件客户端的情况
                        }
                    }
                },
                0,
                length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // The underline is optional; the only caller shown passes false.
            if (isUnderline) {
                setSpan(UnderlineSpan(), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        textView.append(ssb)
    }

    /**
     * 构造邮件 Intent。
     */
    private fun buildMailIntent(address: String): Intent {
        // A mailto Uri with ACTION_SENDTO limits the matching apps to those that handle mail.
        val uri = Uri.parse("mailto:$address")
        return Intent(Intent.ACTION_SENDTO, uri)
    }

    /**
     * 追加文本。
     */
    private fun appendText(textView: TextView, strRes: Int) {
        // Adds the text with no line break, so the next append continues on the same line.
        textView.append(getString(strRes))
    }

    /**
     * 追加换行文本。
     */
    private fun appendLine(textView: TextView, strRes: Int) {
        // Ends the appended text with one newline, so the next piece starts on a new line.
        textView.append(getString(strRes))
        textView.append("\n")
    }

    /**
     * 追加换行 + 空行文本。
     */
    private fun appendLineWithGap(textView: TextView, strRes: Int) {
        // Two newlines leave one blank line after the text, used as paragraph spacing throughout
        // the page.
        textView.append(getString(strRes))
        textView.append("\n")
        textView.append("\n")
    }

    /**
     * 样式追加文本。
     */
    private fun appendStyledText(textView: TextView, strRes: Int, isBold: Boolean = false,
        isItalic: Boolean = false, isUnderline: Boolean = false): SpannableStringBuilder {
        // At most one StyleSpan is set: both flags give BOLD_ITALIC, otherwise BOLD or ITALIC
        // alone. With neither flag, only the colour and optional underline apply.
        val ssb = SpannableStringBuilder(getString(strRes))
        if (isBold && isItalic) {
            ssb.setSpan(StyleSpan(Typeface.BOLD_ITALIC), 0, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        } else if (isBold) {
            ssb.setSpan(StyleSpan(Typeface.BOLD), 0, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        } else if (isItalic) {
            ssb.setSpan(StyleSpan(Typeface.ITALIC), 0, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // Every styled run is forced to black, whatever the TextView's own text colour is.
        ssb.setSpan(ForegroundColorSpan(Color.BLACK), 0, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        if (isUnderline) {
            ssb.setSpan(UnderlineSpan(), 0, ssb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        textView.append(ssb)
        // The returned builder is the same object already appended; the calls in this file ignore
        // it.
        return ssb
    }

    /**
     * Flattens privacyContainer into plain text. Child 0 is read and child 1 is not. From index 2
     * on, each TextView adds its text and a newline, each HorizontalScrollView is read as a table,
     * and other view types are skipped. For example, children TextView, View, TextView,
     * HorizontalScrollView give text0, text2, then the table rows.
     */
    private fun getPrivacyText(): String {
        val container = binding.privacyContainer
        val size = container.childCount
        val result = StringBuilder().apply {
            val ssb = container.getChildAt(0) as? TextView
            append(ssb?.text)
            append("\n")
        }
        (2 until size).forEach {
            val child = container.getChildAt(it)
            when (child) {
                is TextView -> result.apply {
                    append(child.text)
                    append("\n")
                }
                is HorizontalScrollView -> collectGroupText(result, child.getChildAt(0) as ViewGroup)
            }
        }
        return result.toString()
    }

    /**
     * 保存隐私内容到文件。
     */
    fun savePrivacyFile(isRecursive: Boolean = false) {
        try {
            // Runs on the caller's thread; in the download flow that is the IO coroutine from the
            // permission callback.
            val privacy = getPrivacyText()
            // isRecursive adds a time suffix to the name, so a retry targets a different file from
            // the one that failed to open.
            val file = getPrivacyFile(isRecursive)
            val os = FileOutputStream(file)
            // use closes the stream even if write throws; toByteArray encodes the text as UTF-8.
            os.use {
                it.write(privacy.toByteArray())
            }
            // The snackbar is posted to the main thread, and its action opens the exact File just
            // written through openPrivacyFile.
            lifecycleScope.launch(Dispatchers.Main) {
                COUISnackBar.w(findViewById(R.id.scrollView), getString(R.string.privacy_policy_save_in_doc),
                    2000).apply {
                    y(R.string.privacy_policy_view_doc) {
                        openPrivacyFile(file)
                    }
                    A()
                }
            }
        } catch (e: FileNotFoundException) {
            AppLog.e(TAG, "downLoadPrivacy error: " + e.stackTraceToString())
            // Only FileNotFoundException is caught here. Each one triggers a recursive call with
            // isRecursive = true until retryCount reaches 20; after that the error is only logged.
            if (retryCount < MAX_RETRY_COUNT) {
                retryCount++
                savePrivacyFile(true)
            }
        }
    }

    /**
     * 创建包含链接的富文本。
     */
    private fun createLinkSpan(target: String, seat: String, onClick: () -> Unit): SpannableStringBuilder {
        // Precondition: seat must occur in target. indexOf finds its first occurrence and the link
        // covers exactly seat.length characters; if seat is missing, start is -1 and setSpan
        // rejects the range.
        val content = SpannableStringBuilder(target).apply {
            val start = indexOf(seat)
            setSpan(object : ClickableLinkSpan(this@AnnouncementV2Activity) {
                override fun onClick(widget: View) {
                    onClick.invoke()
                }
            }, start, start + seat.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return content
    }

    private fun getPrivacyFile(isRecursive: Boolean): File {
        val calendar = Calendar.getInstance()
        // HHmmssSSS gives hours, minutes, seconds and milliseconds; for example 14:30:05.123
        // becomes 143005123, which is joined to the name with a leading dot.
        val simpleDataFormat = SimpleDateFormat("HHmmssSSS")
        val baseDate = if (isRecursive) "." + simpleDataFormat.format(Date()) else ""
        // A failure to create the directory is logged, not thrown. The File below is built either
        // way, and a missing directory shows up later as a FileNotFoundException in
        // savePrivacyFile.
        runCatching {
            val dir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
            if (!dir.exists()) {
                dir.mkdirs()
            }
        }.onFailure {
            AppLog.e(TAG, "getPrivacyFile make dir error:$it")
        }
        // The name is title-year-month-day, plus the optional suffix, plus .txt. Calendar.MONTH is
        // zero-based, so index 2 becomes 3, and the parts are not zero-padded. Without the suffix,
        // saves on the same day share one name, and FileOutputStream overwrites that file.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
            getString(R.string.privacy_policy_content_title) + "-" + calendar[Calendar.YEAR] +
                "-" + (calendar[Calendar.MONTH] + 1) + "-" + calendar[Calendar.DAY_OF_MONTH] +
                baseDate + ".txt")
        AppLog.i2(TAG, "getPrivacyFile: " + file.exists())
        return file
    }

    /**
     * 拼接特殊说明文本。
     */
    private fun buildSpecialTips(): SpannableStringBuilder {
        val sensitivePersonalInfo = getString(R.string.privacy_special_tips_sensitive)
        val consent = getString(R.string.privacy_special_tips_bold_italic)
        // The region comes from the configuration locale's country code; CN, TW and HK all select
        // the second argument order below.
        val country = resources.configuration.locale.country
        val isChinese = country == "CN"
        val isTaiwan = country == "TW" || country == "HK"
        val isSpecial = isChinese || isTaiwan
        // Both branches pass three copies of sensitivePersonalInfo and one consent, and differ
        // only in whether consent is the second or the third format argument.
        val privacySpecialTips4Bytes = if (!isSpecial) {
            getString(R.string.privacy_special_tips_4, sensitivePersonalInfo, consent,
                sensitivePersonalInfo, sensitivePersonalInfo)
        } else {
            getString(
                R.string.privacy_special_tips_4, sensitivePersonalInfo,
                sensitivePersonalInfo, consent, sensitivePersonalInfo
            )
        }
        return SpannableStringBuilder(privacySpecialTips4Bytes).apply {
            // Only the first occurrence of consent is styled; if it were absent, indexOf would
            // return -1 and setSpan would throw.
            val consentIndex = indexOf(consent)
            setSpan(StyleSpan(Typeface.BOLD_ITALIC), consentIndex, consentIndex + consent.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            // Each search starts one token length past the previous match's start, and the first
            // search starts at the token length itself. For example, with a token of length 4 at
            // offsets 10, 30 and 50, searching from 4, 14 and 34 finds 10, 30 and 50. A token
            // starting before offset 4 would not be counted.
            var index = 0
            repeat(3) {
                index = indexOf(sensitivePersonalInfo, index + sensitivePersonalInfo.length)
                setSpan(StyleSpan(Typeface.BOLD_ITALIC), index, index + sensitivePersonalInfo.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            // 添加空行用于控制间距
            append("\n")
            append("\n")
        }
    }

    /**
     * 构建用于网页加载的 Intent。
     */
    private fun buildWebViewIntent(url: String, title: Int): Intent {
        // The URL goes under the url key and the title as a resource id under the title key, the
        // two keys WebViewActivity receives from every link on this page.
        return Intent(this, WebViewActivity::class.java).apply {
            putExtra(EXTRA_URL, url)
            putExtra(EXTRA_TITLE, title)
        }
    }

    /**
     * Adapts a plain lambda to ClickableLinkSpan so appendClickableText can attach any action as a
     * span.
     */
    private class LinkSpan(private val onClick: () -> Unit, context: Context) :
        ClickableLinkSpan(context) {
        override fun onClick(widget: View) {
            onClick.invoke()
        }
    }

    /**
     * 通过适配规则启动 Activity。
     */
    private fun startActivitySafely(intent: Intent) {
        // On tablets the start options come from FlexibleWindowUtils.makeFlexibleOptions;
        // elsewhere the intent starts with no options.
        if (FlexibleWindowUtils.isTablet()) {
            startActivity(intent, FlexibleWindowUtils.makeFlexibleOptions())
        } else {
            startActivity(intent)
        }
    }

    /**
     * 打开本地隐私文件。
     */
    private fun openPrivacyFile(file: File) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // The read grant lets the receiving viewer open the content Uri produced by
            // FileProvider.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addCategory(Intent.CATEGORY_DEFAULT)
            // The authority must match a FileProvider declared for the app, and the file must sit
            // under a path that provider exposes; otherwise getUriForFile throws
            // IllegalArgumentException.
            setDataAndType(
                FileProvider.getUriForFile(
                    this@AnnouncementV2Activity,
                    "com.coloros.melrelio.fileprovider",
                    file,
                    ""
                ),
                "text/plain"
            )
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // When no app can view text/plain, the failure is only logged and the snackbar action
            // does nothing visible.
            AppLog.w(TAG, "e: " + e.message)
        }
    }

    /**
     * Treats each child of the table group as a row; children that are not ViewGroups are skipped
     * by the continue.
     */
    private fun collectGroupText(sb: StringBuilder, g: ViewGroup) {
        for (i in 0 until g.childCount) {
            collectRowText(sb, g.getChildAt(i) as? ViewGroup ?: continue)
        }
    }

    /**
     * Every cell is followed by a tab, including the last one, and each row ends with a newline;
     * for example, cells A and B give A, tab, B, tab, newline.
     */
    private fun collectRowText(sb: StringBuilder, row: ViewGroup) {
        for (i in 0 until row.childCount) {
            sb.append((row.getChildAt(i) as? TextView)?.text)
            sb.append("\t")
        }
        sb.append("\n")
    }

    /**
     * 请求存储权限。
     */
    private fun requestStoragePermission() {
        // Shows the system dialog for both storage permissions; the outcome arrives in the
        // callback registered in initDownLoad.
        downloadPermissionLauncher.launch(STORAGE_PERMISSIONS)
    }

    /**
     * Above OS 13 the file-permission name and description are chosen, otherwise the storage
     * wording. Both resource ids and the permission array go to NoPermissionActivity as extras.
     */
    private fun showStoragePermissionPage() {
        val name: Int =
            if (OsUtils.isAboveOs13()) R.string.album_permission_file else R.string.album_permission_storage
        val des: Int =
            if (OsUtils.isAboveOs13()) R.string.privacy_download_external_permission_os13 else R.string.privacy_download_external_permission
        val bundle = Bundle().apply {
            putInt("EXTRA_PERMISSION_DES", des)
            putInt("EXTRA_PERMISSION_NAME", name)
            putInt("EXTRA_PERMISSION_TYPE", 0)
            putStringArray("EXTRA_PERMISSION_ARRAY", STORAGE_PERMISSIONS)
        }
        val intent = Intent(this, NoPermissionActivity::class.java)
        intent.putExtras(bundle)
        startActivitySafely(intent)
    }

    private fun openUsersInfoPage() {
        val intent = Intent(this, UsersInfoActivity::class.java).apply {
            // Restricting the intent to this app's package and using CLEAR_TOP with SINGLE_TOP
            // reuses an existing UsersInfoActivity in the task, clearing the activities above it
            // instead of stacking a new copy.
            `package` = packageName
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        startActivitySafely(intent)
    }

    private fun openCommonInformationPage() {
        val intent = Intent(this, CommonInformationActivity::class.java).apply {
            // The info_type extra carries the fragment's class name as the value
            // CommonInformationActivity receives for this page.
            putExtra("info_type", ThirdPlatformInfoFragment::class.java.name)
        }
        startActivitySafely(intent)
    }

}
