/*
 * Builds a long privacy statement screen by appending string resources to the TextViews of a
 * view-bound layout, styling some runs and making others clickable to open in-app web pages, other
 * activities or a mail app. onCreate inflates the binding, sets up the collapsing toolbar, fills
 * every section through the init helpers, and then wires the download link. Tapping that link
 * starts a storage-permission request through a launcher registered during onCreate. When
 * permission is granted, getPrivacyText flattens the rendered text of the container's children,
 * including table rows, into plain text and saves it to MediaStore Downloads. A snack bar then
 * offers to open the folder in a file manager, falling back to the system document picker; when
 * permission is denied, an explanation page opens instead.
 */
package com.coloros.melrelio.settings

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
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
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope

import com.coloros.melrelio.R
import com.coloros.melrelio.common.activitys.NoPermissionActivity
import com.coloros.melrelio.common.base.BaseActivity
import com.coloros.familyguard.common.extension.storagePermissions
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.utils.BrandUtils
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.databinding.SettingsActivityAnnouncementV3Binding
import com.coloros.melrelio.home.WebViewActivity
import com.coloros.melrelio.privacy.ChildGuardianConsentActivity
import com.coloros.familyguard.settings.about.ui.CommonInformationActivity
import com.coloros.familyguard.settings.about.ui.ThirdPlatformInfoFragment
import com.garberex.appcompat.snackbar.COUISnackBar
import com.garberex.appcompat.toolbar.COUIToolbar
import com.google.android.material.appbar.AppBarLayout

import java.io.ByteArrayInputStream
import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import span.ClickableLinkSpan

/**
 * Every section is composed at runtime from string fragments, so the on-screen text, and the saved
 * text file that is read back from the same views, depend on the order of the append calls below.
 */
@SuppressLint("ScreencaptureDetector")
@Suppress("LargeClass", "LongMethod", "TooManyFunctions")
class AnnouncementV3Activity : BaseActivity() {
    /**
     * Adapts a plain lambda to ClickableLinkSpan, so appendClickableText can attach any action to
     * a span without declaring a new anonymous subclass for each link.
     */
    class CallbackSpan(private val callback: () -> Unit, context: Context) : ClickableLinkSpan(context) {
        override fun onClick(widget: View) {
            callback()
        }
    }

    /**
     * Assigned first in onCreate; every init helper and getPrivacyText read views through it, so
     * none of them may run before inflation.
     */
    private lateinit var binding: SettingsActivityAnnouncementV3Binding

    /**
     * Registered in initDownload while onCreate runs, because the Activity Result API only accepts
     * registration before the activity is started; launching it before that assignment would throw
     * an uninitialized-property error.
     */
    private lateinit var downLoadPermissionChecker: ActivityResultLauncher<Array<String>>

    companion object {
        private const val TAG = "AnnouncementV3Activity"
        // Resolved once, when the companion is first used. It is only used to build a folder path
        // for the file manager; the file itself is written through MediaStore.
        private val downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path
    }

    /**
     * Order matters: the binding must exist before the toolbar and text builders run, and the
     * permission launcher must be registered here, during creation, rather than later on a click.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsActivityAnnouncementV3Binding.inflate(layoutInflater)
        setContentView(binding.root)
        initToolbar()
        initView()
        initDownload()
        setWindowTrans()
    }

    private fun initToolbar() {
        // The app bar and toolbar are looked up by id rather than through the binding; the
        // not-null assertions throw at startup if the layout lacks either id.
        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)!!
        addTopViewToAppBar(appBarLayout)
        val toolbar = findViewById<COUIToolbar>(R.id.toolbar)!!
        setSupportActionBar(toolbar)
        (getSupportActionBar()).apply {
            this?.setDisplayHomeAsUpEnabled(true)
            this?.setHomeButtonEnabled(true)
            this?.setDisplayShowTitleEnabled(true)
        }
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // Nested scrolling is switched on before the scroll view is passed to bindAppBarScroll
        // together with the app bar and the root view.
        binding.scrollView.setNestedScrollingEnabled(true)
        bindAppBarScroll(binding.root, appBarLayout, binding.scrollView)
    }

    @Suppress("LongMethod")
    private fun initView() {
        binding.tvContentTitle.setText(getString(R.string.privacy_policy_content_title))

        // The permission table cells are replaced with setText, not appended to, so their layout
        // text is discarded; getPrivacyText later reads these same cells when flattening the table
        // for the saved file.
        binding.permissionTable.tvLocation.setText(getString(R.string.privacy_policy_location_closed))
        binding.permissionTable.tvCamera.setText(getString(R.string.privacy_policy_camera_closed))
        binding.permissionTable.tvPhone.setText(getString(R.string.privacy_policy_phone_closed))
        binding.permissionTable.tvAddressBook.setText(getString(R.string.privacy_policy_address_book_closed))
        binding.permissionTable.tvStorage.setText(getString(R.string.privacy_policy_storage_closed))
        binding.permissionTable.tvStorageWrite.setText(getString(R.string.privacy_policy_storage_write_closed))
        binding.permissionTable.tvCalendar.setText(getString(R.string.privacy_policy_calendar_closed))
        binding.permissionTable.tvMedia.setText(getString(R.string.privacy_policy_media_closed))
        binding.permissionTable.tvNotification.setText(getString(R.string.privacy_policy_notification_closed))
        binding.permissionTable.tvNotificationFunction.setText(getString(R.string.privacy_policy_notification_function_description))

        binding.privacyPersonalInfo21Title131.setText(getString(R.string.privacy_personal_info_2_1_title_131))
        binding.privacyPersonalInfo29Detail.setText(getString(R.string.privacy_personal_info_2_9_detail))
        binding.privacyObjectPower7Tips131.setText(getString(R.string.privacy_object_power_7_tips_131))
        // Compose each section of the document using the appropriate helper.
        initTitles()
        initPersonalInformation()
        initSaveInfoTime()
        initInfoUsage()
        initInfoProtect()
        initObjectPower()
        initChildProtect()
        initThirdService()
        initPrivacyUpdate()
        initContactUs()
        initPrivacyOther()
        initPrivacyExplainTips()
    }


    private fun initDownload() {
        // The result callback moves to the IO dispatcher before branching. An empty result map
        // counts as granted, because all on an empty collection returns true.
        downLoadPermissionChecker = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            lifecycleScope.launch(Dispatchers.IO) {
                if (permissions.values.all { it }) {
                    savePrivacyPolicy()
                } else {
                    showPermissionPage()
                }
            }
        }
        val tvDownload = findViewById<TextView>(R.id.tv_download)!!
        // The link word is formatted into a longer sentence, and the span is then placed over that
        // word wherever it lands in the translated sentence.
        val clickStr = getString(R.string.privacy_policy_click_download)
        val msgSss = SpannableStringBuilder(getString(R.string.privacy_policy_download, clickStr))
        // lastIndexOf puts the link on the final occurrence if the word appears more than once;
        // the word must appear at least once, otherwise the index is -1 and setSpan throws.
        val seat = msgSss.lastIndexOf(clickStr)
        msgSss.setSpan(object : ClickableLinkSpan(this) {
            override fun onClick(widget: View) {
                requestDownloadPermission()
            }
        }, seat, seat + clickStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvDownload.text = msgSss
        // ClickableLinkSpan clicks are only delivered while the view uses LinkMovementMethod; the
        // transparent highlight hides the selection tint on tap.
        tvDownload.movementMethod = LinkMovementMethod.getInstance()
        tvDownload.highlightColor = getColor(android.R.color.transparent)
    }

    private fun requestDownloadPermission() {
        downLoadPermissionChecker.launch(storagePermissions)
    }

    /**
     * Runs on the IO dispatcher inside runCatching, so any failure in the MediaStore insert, the
     * stream write or the text extraction is only logged and no snack bar appears.
     */
    private fun savePrivacyPolicy() {
        lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                val title = resources.getString(R.string.privacy_policy_content_title)
                val values = ContentValues().apply {
                    // The display name is the translated content title, with no extension added
                    // here; the MIME type is text/plain.
                    put(MediaStore.MediaColumns.DISPLAY_NAME, title)
                    put(MediaStore.MediaColumns.MIME_TYPE, "text/plain")
                }
                // A null insert result ends the coroutine quietly, with neither a log line nor a
                // snack bar.
                val uri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values) ?: return@launch
                // If no output stream is returned, nothing is written, but execution continues and
                // the snack bar is still shown.
                contentResolver.openOutputStream(uri)?.use { outputStream ->
                    val content = getPrivacyText()
                    // toByteArray encodes with UTF-8, Kotlin's default charset, so non-Latin text
                    // in the statement is preserved.
                    ByteArrayInputStream(content.toByteArray()).use { input ->
                        input.copyTo(outputStream)
                    }
                }
                // The snack bar touches views, so it is posted back to the main dispatcher.
                withContext(Dispatchers.Main) { showSaveSnackBar(uri, title) }
            }.onFailure {
                AppLog.e(TAG, "savePrivacyPolicy -> error: ${it.message}")
            }
        }
    }

    /**
     * Shows a confirmation anchored to the scroll view with a 2000 value and attaches a
     * view-document label whose lambda first tries the file manager and then the document picker
     * on the saved item's uri.
     */
    private fun showSaveSnackBar(uri: Uri, title: String) {
        val snackBar = COUISnackBar.w(
            findViewById(R.id.scrollView),
            getString(R.string.privacy_policy_save_in_doc),
            2000
        )
        snackBar.A()
        snackBar.z(getFormattedString(R.string.privacy_policy_view_doc)) {
            // The path is built from the Downloads path, the title and ".txt", but
            // openFolderInFileManager only uses its parent, so the exact file name does not change
            // which folder opens; for example, title T gives <Downloads>/T.txt and opens
            // <Downloads>.
            if (!openFolderInFileManager("${downloadPath}${File.separator}$title.txt")) {
                openDocumentPicker(uri)
            }
        }
    }

    @Suppress("SwallowedException", "TooGenericExceptionCaught")
    private fun openFolderInFileManager(filePath: String): Boolean {
        var result = false
        if (filePath.isNotEmpty()) {
            try {
                val folderPath = File(filePath).parent
                if (folderPath != null) {
                    startActivity(createFileBrowserIntent(folderPath))
                }
                result = true
            } catch (error: Throwable) {
                AppLog.e(TAG, "startByFileManager error: ${error.message}")
            }
        }
        return result
    }

    /**
     * Thin wrapper over Resources.getString; with no format arguments it behaves like a plain
     * lookup.
     */
    private fun getFormattedString(@StringRes resId: Int, vararg formatArgs: Any?): String {
        return resources.getString(resId, *formatArgs)
    }

    /**
     * Targets one specific file-manager activity through an explicit component and a custom
     * action, and passes the folder in the CurrentDir extra. NEW_TASK is set on the intent even
     * though it is started from an activity.
     */
    private fun createFileBrowserIntent(currentDir: String): Intent {
        return Intent("oplus.intent.action.filemanager.BROWSER_FILE").apply {
            component = ComponentName("com.coloros.filemanager", "com.oplus.filebrowser.FileBrowserActivity")
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("CurrentDir", currentDir)
        }
    }

    @SuppressLint("ImplicitIntentDetector")
    private fun showPermissionPage() {
        val promptInfoString = if (OsUtils.isAboveOs13()) {
            R.string.album_permission_file
        } else {
            R.string.album_permission_storage
        }
        val descInfoString = if (OsUtils.isAboveOs13()) {
            R.string.privacy_download_external_permission_os13
        } else {
            R.string.privacy_download_external_permission
        }
        val extras = Bundle().apply {
            putInt("EXTRA_PERMISSION_DES", descInfoString)
            putInt("EXTRA_PERMISSION_NAME", promptInfoString)
            putStringArray(
                "EXTRA_PERMISSION_ARRAY",
                arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
            )
        }
        val intent = Intent(this, NoPermissionActivity::class.java)
        intent.putExtras(extras)
        startActivity(intent)
    }

    /**
     * Fills the header blocks: the update notes, the introduction, the special tips with the
     * styled sensitive-data paragraph, and a table of contents listing every later section title.
     */
    private fun initTitles() {
        val tvUpdate = binding.tvUpdateContent
        tvUpdate.append(getString(R.string.privacy_update_tip6_131) + "\n")
        tvUpdate.append(getString(R.string.privacy_update_tip1_131) + "\n")
        tvUpdate.append(getString(R.string.privacy_update_tip7_131) + "\n\n")

        val tvIntro = binding.tvIntroContent
        tvIntro.append(getString(R.string.privacy_intro_tip1) + "\n\n")
        tvIntro.append(getString(R.string.privacy_intro_tip2))

        val tvSpecial = binding.tvSpecialTips
        appendParagraph(tvSpecial, R.string.privacy_special_tips_1)
        appendParagraph(tvSpecial, R.string.privacy_special_tips_2_131)
        appendParagraph(tvSpecial, R.string.privacy_special_tips_3)
        // buildSensitiveText already ends in two newlines, so it forms its own paragraph between
        // tips 3 and 5 without needing appendParagraph.
        tvSpecial.append(buildSensitiveText())
        appendParagraph(tvSpecial, R.string.privacy_special_tips_5)
        appendText(tvSpecial, R.string.privacy_special_tips_6_131)

        val tvKnow = binding.privacyHelpYouKnown
        // Table of contents: one title per line, with the final entry added through appendText so
        // the view does not end in an empty line.
        appendLine(tvKnow, R.string.privacy_help_you_konwn)
        appendLine(tvKnow, R.string.privacy_personal_info_title)
        appendLine(tvKnow, R.string.privacy_save_info_title_131)
        appendLine(tvKnow, R.string.privacy_use_info_title_131)
        appendLine(tvKnow, R.string.privacy_info_protect_title_131)
        appendLine(tvKnow, R.string.privacy_object_power_title_131)
        appendLine(tvKnow, R.string.privacy_child_protect_title_131)
        appendLine(tvKnow, R.string.privacy_third_service_title_131)
        appendLine(tvKnow, R.string.privacy_privacy_update_title_131)
        appendLine(tvKnow, R.string.privacy_privacy_contact_title_131)
        appendLine(tvKnow, R.string.privacy_privacy_other_title_131)
        appendText(tvKnow, R.string.privacy_privacy_explain_title_131)
    }

    @Suppress("StringLiteralDuplication", "LongMethod")
    private fun initPersonalInformation() {
        val tvPersonal = binding.tvInfoTip1
        tvPersonal.append(getString(R.string.privacy_personal_info_tip_1))
        appendStyledText(tvPersonal, R.string.privacy_personal_info_tip_1_1_bold, bold = true)
        tvPersonal.append("\n\n")
        val collectInfoText = getString(R.string.privacy_personal_info_tip_2_1_seat)
        // The placeholder text is formatted into the message first, so linkify can find it again
        // by searching for the same string.
        val collectMsg = getString(R.string.privacy_personal_info_tip_2_1, collectInfoText)
        tvPersonal.append(linkify(collectMsg, collectInfoText) {
            startUsersInfo()
        })
        appendStyledText(tvPersonal, R.string.privacy_personal_info_tip_2_1_bold, bold = true)
        // Without LinkMovementMethod the span would render but taps would not reach its onClick.
        tvPersonal.movementMethod = LinkMovementMethod.getInstance()
        initPersonalInfoPart1()
        initPersonalInfoPart2()
        initPersonalInfoPart3()
    }

    /**
     * Four lines end in a newline and the fifth does not, so the block has no trailing blank line.
     */
    private fun initSaveInfoTime() {
        val tvSaveTime = binding.privacySaveInfo2Time
        appendLine(tvSaveTime, R.string.privacy_save_info_2_time_part1)
        appendLine(tvSaveTime, R.string.privacy_save_info_2_time_part2)
        appendLine(tvSaveTime, R.string.privacy_save_info_2_time_part3)
        appendLine(tvSaveTime, R.string.privacy_save_info_2_time_part4)
        appendText(tvSaveTime, R.string.privacy_save_info_2_time_part5)
    }

    /**
     * Fills the information-use section; the two clickable fragments in tips 2.2 and 2.3 both open
     * the common information screen, so both views need LinkMovementMethod.
     */
    private fun initInfoUsage() {
        val tvShare = binding.privacyUseInfoShare
        appendLine(tvShare, R.string.privacy_use_info_2_share_part1)
        appendStyledText(tvShare, R.string.privacy_use_info_2_share_part2, bold = true)
        tvShare.append("\n")
        appendText(tvShare, R.string.privacy_use_info_2_share_part3)

        val tvUsage1 = binding.privacyUseInfo21Tips
        appendStyledText(tvUsage1, R.string.privacy_use_info_2_1_tips, bold = true)

        val tvUsage2 = binding.privacyUseInfo22Tips
        appendLine(tvUsage2, R.string.privacy_use_info_2_2_part1)
        appendText(tvUsage2, R.string.privacy_use_info_2_2_part2_1)
        // The link sits between two plain fragments with no separators, so the three pieces read
        // as one sentence with an inline link.
        appendClickableText(tvUsage2, R.string.privacy_use_info_2_2_part2_2) {
            startCommonInformation()
        }
        appendText(tvUsage2, R.string.privacy_use_info_2_2_part2_3)
        tvUsage2.movementMethod = LinkMovementMethod.getInstance()

        val tvUsage3 = binding.privacyUseInfo23Tips
        appendLine(tvUsage3, R.string.privacy_use_info_2_3_part1)
        appendText(tvUsage3, R.string.privacy_use_info_2_3_part2_1)
        appendClickableText(tvUsage3, R.string.privacy_use_info_2_3_part2_2) {
            startCommonInformation()
        }
        appendText(tvUsage3, R.string.privacy_use_info_2_3_part2_3)
        tvUsage3.movementMethod = LinkMovementMethod.getInstance()

        val tvUsage4 = binding.privacyUseInfo24Tips
        appendLine(tvUsage4, R.string.privacy_use_info_2_4_part1)
        appendText(tvUsage4, R.string.privacy_use_info_2_4_part2)

        val tvTransfer = binding.privacyUseInfo3TransferTip
        appendLine(tvTransfer, R.string.privacy_use_info_3_transfer_tips)
        appendLine(tvTransfer, R.string.privacy_use_info_3_transfer_tips_part1)
        appendLine(tvTransfer, R.string.privacy_use_info_3_transfer_tips_part2)
        appendText(tvTransfer, R.string.privacy_use_info_3_transfer_tips_part3)

        val tvDisclosure = binding.privacyUseInfo4DisclosureTip
        appendLine(tvDisclosure, R.string.privacy_use_info_4_disclosure_tip1)
        appendLine(tvDisclosure, R.string.privacy_use_info_4_disclosure_tip_part1)
        appendLine(tvDisclosure, R.string.privacy_use_info_4_disclosure_tip_part2)
        appendStyledText(tvDisclosure, R.string.privacy_use_info_4_disclosure_tip2, bold = true)
    }

    /**
     * The bold-italic run is placed between two plain fragments of the same sentence; the newline
     * after it restores line structure before the numbered items.
     */
    private fun initInfoProtect() {
        val tvProtect1 = binding.privacyInfoProtect1Tips
        appendLine(tvProtect1, R.string.privacy_info_protect_1_tips)
        appendLine(tvProtect1, R.string.privacy_info_protect_1_tips_1)
        appendText(tvProtect1, R.string.privacy_info_protect_1_tips_2)
        appendStyledText(tvProtect1, R.string.privacy_info_protect_1_tips_2_1, bold = true, italic = true)
        appendText(tvProtect1, R.string.privacy_info_protect_1_tips_2_2)
        tvProtect1.append("\n")
        appendLine(tvProtect1, R.string.privacy_info_protect_1_tips_3)
        appendLine(tvProtect1, R.string.privacy_info_protect_1_tips_4)
        appendLine(tvProtect1, R.string.privacy_info_protect_1_tips_5)
        appendLine(tvProtect1, R.string.privacy_info_protect_1_tips_6)
        appendLine(tvProtect1, R.string.privacy_info_protect_1_tips_7)
        appendText(tvProtect1, R.string.privacy_info_protect_1_tips_8)

        val tvProtect2 = binding.privacyInfoProtect2Tips
        appendLine(tvProtect2, R.string.privacy_info_protect_2_tip1)
        appendText(tvProtect2, R.string.privacy_info_protect_2_tip2)
    }

    /**
     * Fills the rights section; in the contact block, the displayed link text is itself the
     * address handed to the web view.
     */
    private fun initObjectPower() {
        val tvObjPower = binding.privacyObjectPowerTips
        appendText(tvObjPower, R.string.privacy_object_power_tip1)
        appendStyledText(tvObjPower, R.string.privacy_object_power_tip2, bold = true)
        appendText(tvObjPower, R.string.privacy_object_power_tip3_131)

        val tvAccess = binding.privacyObjectPower1Tips
        appendLine(tvAccess, R.string.privacy_object_power_1_tip1)
        appendLine(tvAccess, R.string.privacy_object_power_1_tip2)
        appendText(tvAccess, R.string.privacy_object_power_1_tip3)

        val tvContact = binding.privacyObjectPower3Tips
        appendLine(tvContact, R.string.privacy_object_power_3_tip1)
        appendText(tvContact, R.string.privacy_object_power_3_tip2)
        appendClickableText(tvContact, R.string.privacy_object_power_3_tip2_1) {
            // The same string resource serves as both the visible text and the URL, so changing
            // its translation also changes the page that opens.
            startActivity(createWebViewIntent(getString(R.string.privacy_object_power_3_tip2_1)))
        }
        appendLine(tvContact, R.string.privacy_object_power_3_tip2_2)
        appendText(tvContact, R.string.privacy_object_power_3_tip3)
        tvContact.movementMethod = LinkMovementMethod.getInstance()

        val tvOther = binding.privacyObjectPower4Tips
        appendLine(tvOther, R.string.privacy_object_power_4_tips)
        appendLine(tvOther, R.string.privacy_object_power_4_tip1)
        appendLine(tvOther, R.string.privacy_object_power_4_tip2)
        appendText(tvOther, R.string.privacy_object_power_4_tip3)

        val tvSummary = binding.privacyObjectPower8Tips
        appendLine(tvSummary, R.string.privacy_object_power_8_tip1_131)
        appendLine(tvSummary, R.string.privacy_object_power_8_tip2)
        appendText(tvSummary, R.string.privacy_object_power_8_tip3_131)
    }

    @Suppress("StringLiteralDuplication", "LongMethod")
    private fun initChildProtect() {
        val tv = binding.privacyChildProtectTips
        val childSeat = getString(R.string.privacy_child_protect_tip1_s1)
        val childMsg = getString(R.string.privacy_child_protect_tip1_131, childSeat)
        tv.append(linkify(childMsg, childSeat) {
            openWebByResId(R.string.privacy_child_child_privacy)
        })
        tv.append("\n")
        appendText(tv, R.string.privacy_child_protect_tip2_131)
        appendClickableText(tv, R.string.privacy_child_protect_tip3_131) {
            startChildGuardianConsent()
        }
        tv.movementMethod = LinkMovementMethod.getInstance()
    }

    @Suppress("LongMethod")
    private fun initThirdService() {
        val tv = binding.privacyThirdServiceTips
        appendLine(tv, R.string.privacy_third_service_tip1)
        appendText(tv, R.string.privacy_third_service_tip2)

        val indent = binding.privacyThirdServiceTipsIndent
        appendLine(indent, R.string.privacy_third_service_s1_title)
        appendLine(indent, R.string.privacy_third_service_s1_subject)

        appendLine(indent, R.string.privacy_third_service_s2_title)
        appendLine(indent, R.string.privacy_third_service_s2_subject)
        appendText(indent, R.string.privacy_third_service_s2_privacy)
        appendClickableText(indent, R.string.privacy_third_service_s2_privacy2) {
            startActivity(createWebViewIntent("file:///android_asset/privacy/life_payment.html"))
        }
        indent.append("\n")

        appendLine(indent, R.string.privacy_third_service_s3_title)
        appendLine(indent, R.string.privacy_third_service_s3_subject)
        appendText(indent, R.string.privacy_third_service_s3_privacy)
        appendClickableText(indent, R.string.privacy_third_service_s3_privacy2) {
            startActivity(createWebViewIntent("file:///android_asset/privacy/39health.html"))
        }
        indent.append("\n")

        appendLine(indent, R.string.privacy_third_service_s4_title)
        appendLine(indent, R.string.privacy_third_service_s4_subject)
        appendText(indent, R.string.privacy_third_service_s4_privacy)
        appendClickableText(indent, R.string.privacy_third_service_s4_privacy2) {
            val url = getString(R.string.privacy_policy_partner_part20)
            startActivity(createWebViewIntent(url))
        }

        indent.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Two plain update blocks, each ending without a trailing newline.
     */
    private fun initPrivacyUpdate() {
        val tvUpdate1 = binding.privacyPrivacyUpdate1Tips
        appendLine(tvUpdate1, R.string.privacy_privacy_update_1_tip1)
        appendText(tvUpdate1, R.string.privacy_privacy_update_1_tip2)

        val tvUpdate2 = binding.privacyPrivacyUpdate2Tips
        appendLine(tvUpdate2, R.string.privacy_privacy_update_2_tip1)
        appendLine(tvUpdate2, R.string.privacy_privacy_update_2_tip2)
        appendText(tvUpdate2, R.string.privacy_privacy_update_2_tip3)
    }

    @Suppress("StringLiteralDuplication", "LongMethod")
    private fun initContactUs() {
        val tv = binding.privacyPrivacyContactTips
        appendText(tv, R.string.privacy_privacy_contact_tip1)
        tv.append(buildContactLink(R.string.privacy_privacy_contact_tip1_1))
        appendText(tv, R.string.privacy_privacy_contact_tip1_2)
        tv.append("\n")
        appendText(tv, R.string.privacy_privacy_contact_tip2)
        appendClickableText(tv, R.string.privacy_privacy_contact_tip2_1) {
            val url = getString(R.string.privacy_privacy_contact_tip2_1)
            startActivity(createWebViewIntent(url))
        }
        appendText(tv, R.string.privacy_privacy_contact_tip2_2)
        tv.movementMethod = LinkMovementMethod.getInstance()
    }

    @Suppress("LongMethod")
    private fun initPrivacyOther() {
        val tvOther = binding.privacyPrivacyOtherTips
        appendLine(tvOther, R.string.privacy_privacy_other_tip1)
        appendText(tvOther, R.string.privacy_privacy_other_tip2)
    }

    @Suppress("LongMethod")
    private fun initPrivacyExplainTips() {
        val tv = binding.privacyExplainTips
        appendLine(tv, R.string.privacy_privacy_explain_tip1)
        appendLine(tv, R.string.privacy_privacy_explain_tip2)
        appendLine(tv, R.string.privacy_privacy_explain_tip3)
        appendParagraph(tv, R.string.privacy_privacy_explain_tip4_131)
        appendText(tv, R.string.privacy_privacy_explain_old_1)
        appendClickableText(tv, R.string.privacy_privacy_explain_old_2_131) {
            startAnnouncementV2()
        }
        tv.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Flattens a table layout into text: each child that is a ViewGroup is treated as a row, and
     * any other child is skipped.
     */
    private fun appendTableGroup(sb: StringBuilder, tableLayout: ViewGroup) {
        for (i in 0 until tableLayout.childCount) {
            val child = tableLayout.getChildAt(i)
            if (child is ViewGroup) {
                appendRowText(sb, child)
            }
        }
    }

    /**
     * Each cell is followed by a tab and each row ends with a newline; for cells "Location" and
     * "Closed" the row becomes "Location\tClosed\t\n". A child that is not a TextView appends the
     * null CharSequence, which StringBuilder writes as "null".
     */
    private fun appendRowText(sb: StringBuilder, row: ViewGroup) {
        for (j in 0 until row.childCount) {
            val item = row.getChildAt(j)
            sb.append((item as? TextView)?.text)
            sb.append("\t")
        }
        sb.append("\n")
    }

    /**
     * Opens the common information screen, selecting its content by passing the fragment's simple
     * class name in the info_type extra.
     */
    private fun startCommonInformation() {
        val uri = Intent(this, CommonInformationActivity::class.java).apply {
            `package` = packageName
            putExtra("info_type", ThirdPlatformInfoFragment::class.simpleName)
        }
        startActivity(uri)
    }

    /**
     * Explicit intent restricted to this app's package.
     */
    private fun startChildGuardianConsent() {
        Intent(this, ChildGuardianConsentActivity::class.java).apply {
            `package` = packageName
            startActivity(this)
        }
    }

    @Suppress("SwallowedException", "TooGenericExceptionCaught")
    private fun openDocumentPicker(uri: Uri) {
        runCatching {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                setType("text/plain")
                addCategory(Intent.CATEGORY_OPENABLE)
                putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri)
                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
        }.onFailure {
            AppLog.d(TAG, "startToDocument catch an error : ${it.message}")
        }
    }

    @Suppress("ComplexMethod", "LongMethod", "thirdparty.Exception.printStackTrace")
    private fun getPrivacyText(): String {
        val container = binding.privacyContainer
        val totalChildCount = container.childCount
        val resultText = StringBuilder()

        // 标题
        val title = container.getChildAt(0) as? TextView
        resultText.append(title?.text)
        resultText.append("\n")

        // 从第 2 项开始添加子项（跳过第 1 项）
        for (i in 2 until totalChildCount) {
            when (val child = container.getChildAt(i)) {
                is TextView -> {
                    resultText.append(child.text)
                    resultText.append("\n")
                }

                is HorizontalScrollView -> {
                    // Assumes each horizontal scroll view wraps a ViewGroup table; if it does not,
                    // the cast throws and the save fails through savePrivacyPolicy's runCatching.
                    val tableLayout = child.getChildAt(0)
                    appendTableGroup(resultText, tableLayout as ViewGroup)
                }
            }
        }
        return resultText.toString()
    }

    /**
     * The three append helpers differ only in suffix: none here, one newline for appendLine, and a
     * blank line for appendParagraph.
     */
    private fun appendText(view: TextView, @StringRes resId: Int) {
        view.append(getString(resId))
    }

    private fun appendLine(view: TextView, @StringRes resId: Int) {
        view.append(getString(resId) + "\n")
    }

    private fun appendParagraph(view: TextView, @StringRes resId: Int) {
        view.append(getString(resId) + "\n\n")
    }

    /**
     * Styles the whole string: bold and italic together give BOLD_ITALIC, otherwise bold or italic
     * alone, or no style span. Black foreground is always applied and underline is optional.
     * Callers in this class ignore the returned builder.
     */
    private fun appendStyledText(
        view: TextView,
        @StringRes resId: Int,
        bold: Boolean = false,
        underline: Boolean = false,
        italic: Boolean = false
    ): SpannableStringBuilder {
        val message = getString(resId)
        val style = SpannableStringBuilder(message).apply {
            when {
                italic && bold -> setSpan(
                    StyleSpan(Typeface.BOLD_ITALIC),
                    0,
                    length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                bold -> setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                italic -> setSpan(
                    StyleSpan(Typeface.ITALIC),
                    0,
                    length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            // Applied even when no style flag is set, so appendStyledText with only a resource id
            // still forces black text.
            setSpan(
                ForegroundColorSpan(Color.BLACK),
                0,
                length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            if (underline) {
                setSpan(
                    UnderlineSpan(),
                    0,
                    length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        view.append(style)
        return style
    }

    /**
     * The whole string becomes clickable; the caller must set LinkMovementMethod on the view for
     * the click to fire.
     */
    private fun appendClickableText(view: TextView, @StringRes resId: Int, onClick: () -> Unit) {
        val message = getString(resId)
        val ssb = SpannableStringBuilder(message).apply {
            setSpan(CallbackSpan(onClick, view.context), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.append(ssb)
    }

    private fun openWebByResId(@StringRes resId: Int) {
        val url = getString(resId)
        startActivity(createWebViewIntent(url))
    }

    private fun openWebUrl(url: String) {
        startActivity(createWebViewIntent(url))
    }

    /**
     * Links only the first occurrence of token. For message "See the list of collected info" and
     * token "list of collected info", the start is 8 and the span covers 8 to 30. If the token is
     * absent, indexOf gives -1 and setSpan throws.
     */
    private fun linkify(message: String, token: String, onClick: () -> Unit): SpannableStringBuilder {
        val ssb = SpannableStringBuilder(message)
        val start = ssb.indexOf(token)
        ssb.setSpan(object : ClickableLinkSpan(this) {
            override fun onClick(widget: View) {
                onClick()
            }
        }, start, start + token.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ssb
    }

    /**
     * The entire string is treated as the email address; runCatching swallows the exception thrown
     * when no app can handle the mailto intent.
     */
    private fun buildContactLink(@StringRes resId: Int): SpannableStringBuilder {
        val email = getString(resId)
        val ssb = SpannableStringBuilder(email)
        ssb.setSpan(object : ClickableLinkSpan(this) {
            override fun onClick(widget: View) {
                runCatching {
                    startActivity(createMailIntent(email))
                }
            }
        }, 0, email.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ssb
    }

    private fun createMailIntent(email: String): Intent {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
        return Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
    }

    private fun startAnnouncementV2() {
        Intent(this, AnnouncementV2Activity::class.java).apply {
            `package` = packageName
            startActivity(this)
        }
    }

    private fun startUsersInfo() {
        Intent(this, UsersInfoActivity::class.java).apply {
            `package` = packageName
            // CLEAR_TOP with SINGLE_TOP reuses an existing UsersInfoActivity instance in the task,
            // finishing activities above it and delivering the intent to it instead of creating a
            // new instance.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(this)
        }
    }

    private fun createWebViewIntent(url: String): Intent {
        return Intent(this, WebViewActivity::class.java).apply {
            putExtra("url", url)
            // The title is sent as an Int resource id, not as a string, so the receiver must read
            // it as an int extra.
            putExtra("title", R.string.privacy_policy_title_new)
        }
    }

    /**
     * Formats the sensitive-data tip with the argument order chosen by the system locale's
     * country, then makes the storage term and up to three later occurrences of the location term
     * bold italic, and ends with a blank line.
     */
    private fun buildSensitiveText(): SpannableStringBuilder {
        val location = getString(R.string.privacy_special_tips_sensitive)
        val storage = getString(R.string.privacy_special_tips_bold_italic)
        val systemLocale = resources.configuration.locale
        // Countries CN, TW and HK select order 1, which swaps the second and third format
        // arguments, so the storage term fills the third placeholder instead of the second.
        val order = when (systemLocale.country) {
            "CN", "TW", "HK" -> 1
            else -> 0
        }
        val localeStr = if (order == 0) {
            getString(R.string.privacy_special_tips_4, location, storage, location, location)
        } else {
            getString(R.string.privacy_special_tips_4, location, location, storage, location)
        }
        val ssb = SpannableStringBuilder(localeStr)

        val index = ssb.indexOf(storage)
        ssb.setSpan(
            StyleSpan(Typeface.BOLD_ITALIC),
            index,
            index + storage.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        var locationIndex = 0
        // Each search starts location.length characters after the previous match, beginning at
        // location.length. With a term of length 8 at indices 10, 40 and 70, the searches start at
        // 8, 18 and 48 and find 10, 40 and 70 in turn.
        for (i in 0 until 3) {
            locationIndex = ssb.indexOf(location, locationIndex + location.length)
            ssb.setSpan(
                StyleSpan(Typeface.BOLD_ITALIC),
                locationIndex,
                locationIndex + location.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        ssb.append("\n")
        ssb.append("\n")
        return ssb
    }

    /**
     * Fills subsection 1.1: a sentence with a bold-italic middle, two paragraphs plus a formatted
     * sentence whose placeholder opens a web page from a string resource, and a run of alternating
     * plain and emphasized fragments.
     */
    private fun initPersonalInfoPart1() {
        val tv1 = binding.privacyPersonalInfo11Part1Tip1
        appendText(tv1, R.string.privacy_personal_info_1_1_part1_tip1)
        appendStyledText(tv1, R.string.privacy_personal_info_1_1_part1_pwd, bold = true, italic = true)
        appendText(tv1, R.string.privacy_personal_info_1_1_part1_tip2)
        val tv2 = binding.privacyPersonalInfo11Part2
        appendParagraph(tv2, R.string.privacy_personal_info_1_1_part2_detail1)
        appendParagraph(tv2, R.string.privacy_personal_info_1_1_part2_detail2)
        val detailSeat = getString(R.string.privacy_personal_info_1_1_part2_detail3_seat)
        val detailMsg = getString(R.string.privacy_personal_info_1_1_part2_detail3, detailSeat)
        tv2.append(linkify(detailMsg, detailSeat) {
            openWebByResId(R.string.privacy_personal_heytap_privacy_url)
        })
        tv2.movementMethod = LinkMovementMethod.getInstance()
        val tv3 = binding.privacyPersonalInfo11Part3
        tv3.append(getString(R.string.privacy_personal_info_1_1_part3_tip1))
        appendStyledText(tv3, R.string.privacy_personal_info_1_1_part3_tip2, bold = true, italic = true)
        tv3.append(getString(R.string.privacy_personal_info_1_1_part3_tip3))
        appendStyledText(tv3, R.string.privacy_personal_info_1_1_part3_tip4, bold = true)
        appendStyledText(tv3, R.string.privacy_personal_info_1_1_part3_tip5, bold = true, italic = true)
        tv3.append(getString(R.string.privacy_personal_info_1_1_part3_tip6))
    }

    /**
     * Fills subsections 2.1, 2.6, 2.8 and 2.10; the subsection 2.1 and 2.8 headings are bold, each
     * followed by its own newline.
     */
    private fun initPersonalInfoPart2() {
        val tv1 = binding.privacyPersonalInfo21Part
        appendStyledText(tv1, R.string.privacy_personal_info_2_1_part1, bold = true)
        tv1.append("\n")
        appendParagraph(tv1, R.string.privacy_personal_info_2_1_part1_detail)
        appendStyledText(tv1, R.string.privacy_personal_info_2_1_part2, bold = true)
        tv1.append("\n")
        appendParagraph(tv1, R.string.privacy_personal_info_2_1_part2_detail)
        appendStyledText(tv1, R.string.privacy_personal_info_2_1_part3, bold = true)
        tv1.append("\n")
        appendParagraph(tv1, R.string.privacy_personal_info_2_1_part3_detail)
        appendStyledText(tv1, R.string.privacy_personal_info_2_1_part4, bold = true)
        tv1.append("\n")
        tv1.append(getString(R.string.privacy_personal_info_2_1_part4_detail))
        val tv2 = binding.privacyPersonalInfo126Part
        tv2.append(getString(R.string.privacy_personal_info_2_6_detail_1_131) + "\n")
        tv2.append(getString(R.string.privacy_personal_info_2_6_detail_2_131) + "\n")
        tv2.append(getString(R.string.privacy_personal_info_2_6_detail_3_131) + "\n")
        tv2.append(getString(R.string.privacy_personal_info_2_6_detail_4_131) + "\n")
        tv2.append(getString(R.string.privacy_personal_info_2_6_detail_5_131) + "\n")
        tv2.append(getString(R.string.privacy_personal_info_2_6_detail_6_131) + "\n\n")
        tv2.append(getString(R.string.privacy_personal_info_2_6_detail_7_131) + "\n")
        // Item 8 of subsection 2.6 is chosen by comparing the current brand string with two
        // specific brand values; any other value, including an unrecognized one, gets the default
        // text.
        if (BrandUtils.getCurrentBrand() == "oneplus") {
            tv2.append(getString(R.string.privacy_personal_info_2_6_detail_8_131_oneplus) + "\n")
        } else if (BrandUtils.getCurrentBrand() == "realme") {
            tv2.append(getString(R.string.privacy_personal_info_2_6_detail_8_131_realme) + "\n")
        } else {
            tv2.append(getString(R.string.privacy_personal_info_2_6_detail_8_131) + "\n")
        }
        tv2.append(getString(R.string.privacy_personal_info_2_6_detail_9_131) + "\n\n")
        tv2.append(getString(R.string.privacy_personal_info_2_6_detail_10_131) + "\n")
        val tv3 = binding.privacyPersonalInfo28Part1
        appendStyledText(tv3, R.string.privacy_personal_info_2_8_part1, bold = true)
        tv3.append("\n")
        appendParagraph(tv3, R.string.privacy_personal_info_2_8_part1_detail)
        appendStyledText(tv3, R.string.privacy_personal_info_2_8_part2, bold = true)
        tv3.append("\n")
        val sdkSeat = getString(R.string.privacy_personal_info_2_8_part2_detail1_s1)
        val sdkMsg = getString(R.string.privacy_personal_info_2_8_part2_detail1, sdkSeat)
        // The SDK placeholder opens a fixed external address in the in-app web view.
        tv3.append(linkify(sdkMsg, sdkSeat) {
            openWebUrl("https://open.platform.example/wiki/doc#id=10288")
        })
        tv3.append("\n")
        tv3.append(getString(R.string.privacy_personal_info_2_8_part2_detail2))
        tv3.movementMethod = LinkMovementMethod.getInstance()
        val tv4 = binding.privacyPersonalInfo210Detail
        tv4.append(getString(R.string.privacy_personal_info_2_10_detail_part1))
        // Passing italic = false matches the default, so this run is plain bold.
        appendStyledText(tv4, R.string.privacy_personal_info_2_10_detail_part2, bold = true, italic = false)
        tv4.append(getString(R.string.privacy_personal_info_2_10_detail_part3))
    }

    /**
     * Fills subsections 3, 4 and 5; subsection 4's bold-italic run sits inside a sentence, and
     * subsection 5 is a line list ending without a newline.
     */
    private fun initPersonalInfoPart3() {
        val tv = binding.privacyPersonalInfo3Tp
        appendLine(tv, R.string.privacy_personal_info_3_tp_part1)
        appendLine(tv, R.string.privacy_personal_info_3_tp_part2)
        tv.append(getString(R.string.privacy_personal_info_3_tp_part3))
        val tv4 = binding.privacyPersonalInfo4Permission
        tv4.append(getString(R.string.privacy_personal_info_4_permission_part1))
        appendStyledText(tv4, R.string.privacy_personal_info_4_permission_part2, bold = true, italic = true)
        tv4.append(getString(R.string.privacy_personal_info_4_permission_part3))
        val tv5 = binding.privacyPersonalInfo5Other
        appendLine(tv5, R.string.privacy_personal_info_5_other_detail)
        appendLine(tv5, R.string.privacy_personal_info_5_other_part1)
        appendLine(tv5, R.string.privacy_personal_info_5_other_part2)
        appendLine(tv5, R.string.privacy_personal_info_5_other_part3)
        appendLine(tv5, R.string.privacy_personal_info_5_other_part4)
        appendLine(tv5, R.string.privacy_personal_info_5_other_part5)
        appendText(tv5, R.string.privacy_personal_info_5_other_part6)
    }
}
