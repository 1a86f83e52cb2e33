/*
 * Fills a notification card's subtitle and body from a NotificationDetail, choosing strings by its
 * instructionType and, for most types, by fields that NotificationGsonUtils parses out of
 * senderData. bind dispatches on instructionType, and type 162207 also runs checkPermission.
 * checkPermission reads the stored age class on an IO coroutine and passes activity to the
 * permission dialog chain built in initView, at most once per view instance. Types with no branch
 * keep whatever the base bind set.
 */
package com.coloros.melrelio.notification.ui.card

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import app.preferences.PreferenceKeys
import res.CommonDrawables
import strings.AppStrings
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.familyguard.common.extension.getFamilyAppName
import com.coloros.familyguard.common.extension.getFamilyAppString
import com.coloros.melrelio.common.extension.observeString
import com.coloros.familyguard.common.extension.selectByPlatform
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.AbstractPermissionProcessorDialog
import com.coloros.familyguard.common.utils.LocationPermissionProcessorDialog
import com.coloros.melrelio.common.utils.UsageStatsPermissionProcessorDialog
import com.coloros.melrelio.notification.bean.InstructionAnotherSubscribeForChildBean
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationDetailGuardianPermissionBinding
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first

/**
 * Open so it can be extended. The two-argument constructor passes 0 as defStyleAttr, and the
 * one-argument constructor passes null attributes to the base class.
 */
open class NotificationGuardianPermissionNoteCardView : NotificationCommonCardView {

    /**
     * Assigned only in createContentView. Every bind branch writes contentText through it, so bind
     * must not run before the content view has been created.
     */
    private lateinit var contentBinding: NotificationDetailGuardianPermissionBinding
    /**
     * Must be assigned before a 162207 notification is bound. checkPermission's coroutine reads
     * it, and an unset lateinit throws there, on the IO thread rather than inside bind.
     */
    lateinit var activity: Activity
    var backgroundPermissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * Becomes true as soon as the coroutine is launched, not when it finishes. Later 162207 binds
     * on this same view therefore never start a second check.
     */
    private var permissionChecked = false
    /**
     * Head of the dialog chain from initPermissionDialogs. checkPermission calls it null-safely,
     * so no check starts if the chain was never built.
     */
    private var permissionDialog: AbstractPermissionProcessorDialog? = null

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun createContentView(layoutInflater: LayoutInflater): View {
        contentBinding = NotificationDetailGuardianPermissionBinding.inflate(layoutInflater)
        return contentBinding.root
    }

    override fun initView(context: Context) {
        super.initView(context)
        applyState(4)
        // Building the chain here puts it in place before a 162207 bind reaches checkPermission.
        initPermissionDialogs()
    }

    /**
     * Builds a two-dialog chain. The location dialog is the one checkPermission starts, and the
     * usage stats dialog is attached as its nextDialog.
     */
    private fun initPermissionDialogs() {
        permissionDialog = LocationPermissionProcessorDialog().apply {
            nextDialog = UsageStatsPermissionProcessorDialog()
        }
    }

    private fun checkPermission() {
        if (permissionChecked) return
        GlobalScope.launch(Dispatchers.IO) {
            // first() takes the single value currently emitted for classifyByAgeKey, or "UNKNOWN"
            // when nothing is stored, and then stops collecting the flow.
            val type = getDataStore()
                .observeString(PreferenceKeys.instance.classifyByAgeKey, "UNKNOWN")
                .first()
            // Only the exact stored value "CHILD" counts as a child; "UNKNOWN" and any other value
            // give false.
            val isChild = type == "CHILD"
            AppLog.i(TAG, "onCreate check location permission")
            // Runs on the IO dispatcher, not the main thread.
            permissionDialog?.startPermissionCheck(activity, isChild)
        }
        permissionChecked = true
    }

    /**
     * Maps item.subscribeContent values 1 to 7 to a per-type string formatted with data.userName.
     * Types 2, 3, 6 and 7 choose between a primary and a secondary resource through
     * selectByPlatform, while 1, 4 and 5 each have a single string. Any other value, including 0,
     * yields an empty string, which blanks the card text.
     */
    private fun buildContentText(item: InstructionAnotherSubscribeForChildBean, data: NotificationDetail): String {
        return when (item.subscribeContent) {
            1 -> context.resources.getString(AppStrings.child_subscribe_type_1, data.userName)
            2 -> context.resources.getString(
                selectByPlatform(
                    context,
                    AppStrings.child_subscribe_type_2_primary,
                    AppStrings.child_subscribe_type_2_secondary
                ),
                data.userName
            )
            3 -> context.resources.getString(
                selectByPlatform(
                    context,
                    AppStrings.child_subscribe_type_3_primary,
                    AppStrings.child_subscribe_type_3_secondary
                ),
                data.userName
            )
            4 -> context.resources.getString(AppStrings.child_subscribe_type_4, data.userName)
            5 -> context.resources.getString(AppStrings.child_subscribe_type_5, data.userName)
            6 -> context.resources.getString(
                selectByPlatform(
                    context,
                    AppStrings.child_subscribe_type_6_primary,
                    AppStrings.child_subscribe_type_6_secondary
                ),
                data.userName
            )
            7 -> context.resources.getString(
                selectByPlatform(
                    context,
                    AppStrings.child_subscribe_type_7_primary,
                    AppStrings.child_subscribe_type_7_secondary
                ),
                data.userName
            )
            else -> ""
        }
    }

    /**
     * super.bind runs first, so each branch overwrites only the fields it sets. When a senderData
     * parser returns null, the branch leaves contentText as it already was.
     */
    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        when (notificationDetail.instructionType) {
            161205 -> {
                binding.subtitleView.text = notificationDetail.userName
                // The parsed firstShare flag picks the first-share message naming childUsername
                // over the change message.
                val dataOfChild = NotificationGsonUtils.parseAnotherSubscribeForAnother(notificationDetail.senderData)
                if (dataOfChild != null) {
                    if (dataOfChild.firstShare) {
                        contentBinding.contentText.text = context.resources.getString(
                            AppStrings.note_161205_first_share,
                            dataOfChild.childUsername
                        )
                    } else {
                        // xor keeps only the subscription bits that changed
                        contentBinding.contentText.text =
                            NotificationStringUtils.getContext().resources.getString(
                                AppStrings.note_161205_share_changed,
                                dataOfChild.childUsername,
                                NotificationStringUtils.getContentNameOrFlags(
                                    dataOfChild.subscribeContent xor dataOfChild.oldSubscribeContent,
                                    dataOfChild.oldFitnessSubscribe,
                                    dataOfChild.fitnessSubscribe
                                )
                            )
                    }
                }
            }
            161206 -> {
                binding.subtitleView.text = notificationDetail.userName
                // Same shape as 161205, but with the 161206 strings and the card's own context.
                // For example, subscribeContent 6 (binary 110) and oldSubscribeContent 3 (binary
                // 011) give 5 (binary 101). Both the added bit and the removed bit then go to
                // getContentNameOrFlags, together with the old and new fitness flags.
                val dataOfMember = NotificationGsonUtils.parseAnotherSubscribeForAnother(notificationDetail.senderData)
                if (dataOfMember != null) {
                    if (dataOfMember.firstShare) {
                        contentBinding.contentText.text = context.resources.getString(
                            AppStrings.note_161206_first_share,
                            dataOfMember.childUsername
                        )
                    } else {
                        contentBinding.contentText.text = context.resources.getString(
                            AppStrings.note_161206_share_changed,
                            dataOfMember.childUsername,
                            NotificationStringUtils.getContentNameOrFlags(
                                dataOfMember.subscribeContent xor dataOfMember.oldSubscribeContent,
                                dataOfMember.oldFitnessSubscribe,
                                dataOfMember.fitnessSubscribe
                            )
                        )
                    }
                }
            }
            161207 -> {
                binding.subtitleView.text = notificationDetail.userName
                // The 161207 and 161209 branches name memberUsername, while 161208 and 161211 name
                // childUsername. All four pass changedContent to getContentName.
                val dataOfGmsService = NotificationGsonUtils.parseShareDataStop(notificationDetail.senderData)
                if (dataOfGmsService != null) {
                    contentBinding.contentText.text = context.resources.getString(
                        AppStrings.note_161207_share_stopped,
                        dataOfGmsService.memberUsername,
                        NotificationStringUtils.getContentName(dataOfGmsService.changedContent)
                    )
                }
            }
            161208 -> {
                binding.subtitleView.text = notificationDetail.userName
                val dataOfGmsService = NotificationGsonUtils.parseShareDataStop(notificationDetail.senderData)
                if (dataOfGmsService != null) {
                    contentBinding.contentText.text = context.resources.getString(
                        AppStrings.note_161208_share_stopped,
                        dataOfGmsService.childUsername,
                        NotificationStringUtils.getContentName(dataOfGmsService.changedContent)
                    )
                }
            }
            161209 -> {
                binding.subtitleView.text = notificationDetail.userName
                val dataOfGmsService = NotificationGsonUtils.parseShareDataStop(notificationDetail.senderData)
                if (dataOfGmsService != null) {
                    contentBinding.contentText.text = context.resources.getString(
                        AppStrings.note_161209_share_stopped,
                        dataOfGmsService.memberUsername,
                        NotificationStringUtils.getContentName(dataOfGmsService.changedContent)
                    )
                }
            }
            161211 -> {
                binding.subtitleView.text = notificationDetail.userName
                val dataOfGmsService = NotificationGsonUtils.parseShareDataStop(notificationDetail.senderData)
                if (dataOfGmsService != null) {
                    contentBinding.contentText.text = context.resources.getString(
                        AppStrings.note_161211_share_stopped,
                        dataOfGmsService.childUsername,
                        NotificationStringUtils.getContentName(dataOfGmsService.changedContent)
                    )
                }
            }
            162207 -> {
                // Called before the texts are set. It only launches the coroutine, so the subtitle
                // and content are filled without waiting for the permission check.
                checkPermission()
                binding.subtitleView.text = context.resources.getString(
                    AppStrings.note_162207_title,
                    notificationDetail.userName
                )
                // getFamilyAppString picks between the primary and secondary content resources.
                contentBinding.contentText.text = getFamilyAppString(
                    context, AppStrings.note_162207_content_primary, AppStrings.note_162207_content_secondary
                )
            }
            162208 -> {
                // When parsing fails nothing is set, not even the subtitle, unlike the branches
                // that set userName before parsing.
                val data = NotificationGsonUtils.parseAnotherSubscribeForChild(notificationDetail.senderData)
                if (data != null) {
                    // A null or empty guardianAvatarUrl selects the formatted title and
                    // buildContentText. Any other value shows userName and summaryData exactly as
                    // received.
                    if (data.guardianAvatarUrl.isNullOrEmpty()) {
                        binding.subtitleView.text = context.resources.getString(
                            AppStrings.note_162208_title,
                            notificationDetail.userName
                        )
                        contentBinding.contentText.text = buildContentText(data, notificationDetail)
                    } else {
                        binding.subtitleView.text = notificationDetail.userName
                        contentBinding.contentText.text = notificationDetail.summaryData
                    }
                }
            }
            162209 -> {
                // The icon is replaced before parsing, so it changes even when senderData does not
                // parse.
                binding.iconView.setImageResource(CommonDrawables.card_icon)
                val data = NotificationGsonUtils.parseObserverInfoList(notificationDetail.senderData)
                if (data != null) {
                    // Only the first observer's name is shown, in both the title and the content.
                    // A null or empty list leaves the title and text unchanged.
                    data.observerInfoVOList?.takeIf { it.isNotEmpty() }?.let { observerInfoVOList ->
                        binding.subtitleView.text = context.resources.getString(
                            AppStrings.note_162209_title,
                            observerInfoVOList[0].username
                        )
                        contentBinding.contentText.text = context.resources.getString(
                            AppStrings.note_162209_content,
                            observerInfoVOList[0].username
                        )
                    }
                }
            }
            163213 -> {
                binding.subtitleView.text = notificationDetail.userName
                // Parsed with parseMember and named by memberUsername. Otherwise the first-share
                // and xor change logic matches 161206.
                val dataOfAffectedBySubscribe = NotificationGsonUtils.parseMember(notificationDetail.senderData)
                if (dataOfAffectedBySubscribe != null) {
                    if (dataOfAffectedBySubscribe.firstShare) {
                        contentBinding.contentText.text = context.resources.getString(
                            AppStrings.note_163213_first_share,
                            dataOfAffectedBySubscribe.memberUsername
                        )
                    } else {
                        contentBinding.contentText.text = context.resources.getString(
                            AppStrings.note_163213_share_changed,
                            dataOfAffectedBySubscribe.memberUsername,
                            NotificationStringUtils.getContentNameOrFlags(
                                dataOfAffectedBySubscribe.subscribeContent xor dataOfAffectedBySubscribe.oldSubscribeContent,
                                dataOfAffectedBySubscribe.oldFitnessSubscribe,
                                dataOfAffectedBySubscribe.fitnessSubscribe
                            )
                        )
                    }
                }
            }
            171206 -> {
                binding.subtitleView.text = notificationDetail.userName
                contentBinding.contentText.text = context.resources.getString(AppStrings.note_171206_content)
            }
            171207 -> {
                binding.subtitleView.text = notificationDetail.userName
                contentBinding.contentText.text = context.resources.getString(AppStrings.note_171207_content)
            }
            283201 -> {
                // Set before parsing so the plain user name stays as the subtitle if
                // parseObserveError returns null; a parsed result overwrites it.
                binding.subtitleView.text = notificationDetail.userName
                val data = NotificationGsonUtils.parseObserveError(notificationDetail.senderData)
                if (data != null) {
                    // uninstallApp changes only the title resource. Both branches format userName
                    // and the family app name, and both show the same content string.
                    if (data.uninstallApp) {
                        binding.subtitleView.text = context.getString(
                            AppStrings.note_283201_uninstalled_title, notificationDetail.userName, getFamilyAppName(context)
                        )
                        contentBinding.contentText.text = context.getString(AppStrings.note_283201_content)
                    } else {
                        binding.subtitleView.text = context.getString(
                            AppStrings.note_283201_title, notificationDetail.userName, getFamilyAppName(context)
                        )
                        contentBinding.contentText.text = context.getString(AppStrings.note_283201_content)
                    }
                }
            }
            else -> { }
        }
    }

    /**
     * Returns false whatever notification is bound.
     */
    override fun hasInstructionStatus(): Boolean {
        return false
    }

    companion object {
        private const val TAG = "NotificationCommonCardView"
    }
}
