/*
 * Card view that shows a request to follow this device's location and/or usage data and handles
 * the two reply buttons. bind parses the notification's sender data into an InstructionSubscribe
 * and fills in the text. Pressing the second button builds a FollowPermission from it and, on the
 * single-thread dispatcher, runs in turn: the location dialog, the usage-stats dialog, saving the
 * usage subscription and inserting the permission. hasShowLocationDialog links the two dialogs:
 * while the location dialog is open the usage dialog is held back, and the location dialog's agree
 * or cancel callback shows it later.
 */
package com.coloros.melrelio.notification.ui.card

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.data.FollowPermission
import app.resources.ResourceIds
import com.coloros.familyguard.common.extension.getFamilyAppString
import com.coloros.familyguard.common.extension.hasLocationPermission
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.FollowPermissionManager
import com.coloros.melrelio.common.openid.OpenIdManager
import com.coloros.melrelio.common.utils.LocationUtils
import com.coloros.melrelio.common.utils.PermissionDialogUtil
import com.coloros.melrelio.common.utils.SingleThreadDispatcher
import com.coloros.melrelio.common.utils.UsageStatsPermissionUtils
import com.oplus.usagecalculate.UsageCalculatorManager
import com.coloros.melrelio.notification.bean.InstructionSubscribe
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationDetailPermissionRequestContentBinding
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.timemanagement.util.RepositoryProvider
import com.coloros.timemanagement.util.UsageRepository2
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import stat.StatUtil

class NotificationPermissionRequestCardView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NotificationCommonCardView(context, attrs, defStyleAttr) {

    /**
     * Set only in createContentView; updateContent writes to it, so bind must not run before
     * createContentView.
     */
    private lateinit var contentBinding: NotificationDetailPermissionRequestContentBinding
    /**
     * Set in bind; onButtonClick reads familyId only once instructionSubscribe is non-null, and
     * that is also set only in bind, so the read never comes before this is set.
     */
    private lateinit var notification: NotificationDetail
    /**
     * Null until bind parses the sender data; while null, the second button changes state and
     * reports but requests no permission.
     */
    private var instructionSubscribe: InstructionSubscribe? = null
    private var usageStatsPermissionGranted: Boolean = false
    /**
     * True from the moment the location dialog is shown until one of its callbacks runs; it is
     * passed by value, so each call sees it as it was at the call.
     */
    private var hasShowLocationDialog: Boolean = false
    /**
     * Job of the deferred usage-stats dialog from the agree path; kept so onDetachedFromWindow can
     * cancel it.
     */
    private var resumeJob: Job? = null

        /**
         * Built on first use from the Hilt entry point; may be null, in which case the usage
         * subscription is not saved.
         */
        private val usagePermissionCheck: UsageRepository2? by lazy {
            EntryPointAccessors.fromApplication(context, RepositoryProvider::class.java).repository
        }

        /**
         * Shows the usage-stats dialog only when no location dialog is open, fetching is allowed
         * and the subscription has bit 2. For example, followContent 3 with a location dialog just
         * shown passes true here, so nothing is shown until that dialog's callback calls again.
         */
        private suspend fun showUsageStatsPermissionDialog(
            context: Activity,
            hasShowLocationDialog: Boolean,
            followPermission: FollowPermission,
            skipInit: Boolean = false
        ) {
            // The agree path passes skipInit = true because it has already initialised the counts
            // just before.
            if (!skipInit) {
                initUsageStatsPermissionDialogCounts(context, followPermission)
            }
            val needFetchUsageStatsPermission = UsageStatsPermissionUtils.isFetchAllowed(context)
            // followContent is a bit mask: 1 = location, 2 = usage stats
            val subscribeUsageStats = (followPermission.followContent and 2) == 2
            // The check and the dialog run on the main thread.
            withContext(Dispatchers.Main) {
                if (!hasShowLocationDialog && needFetchUsageStatsPermission && subscribeUsageStats) {
                    // createPermissionDialog may return null, and then no dialog is shown.
                    UsageStatsPermissionUtils.createPermissionDialog(context, false)?.show()
                }
            }
        }

        /**
         * Sets the usage-stats dialog count to 4 only when bit 2 is subscribed, the stored count
         * is -1 and fetching is allowed; otherwise it leaves the count as it is.
         */
        private fun initUsageStatsPermissionDialogCounts(context: Context, followPermission: FollowPermission) {
            if ((followPermission.followContent and 2) == 2) {
                if (UsageStatsPermissionUtils.queryPermissionCount(context) == -1 &&
                    UsageStatsPermissionUtils.isFetchAllowed(context)
                ) {
                    UsageStatsPermissionUtils.setUsageStatsPermissionCount(4)
                    AppLog.d(TAG, "need initUsageStatsPermissionDialogCounts")
                }
            } else {
                AppLog.d(TAG, "not need initUsageStatsPermissionDialogCounts")
            }
        }

        /**
         * Acts only when bit 1 is subscribed and the location request count is -1. It sets that
         * count to 4 unless location is already followed, then shows the block dialog only if the
         * permission is missing.
         */
        private suspend fun showLocationPermissionDialog(context: Context, followPermission: FollowPermission) {
            if ((followPermission.followContent and 1) == 1) {
                if (LocationUtils.getLocationPermissionRequestCount() == -1) {
                    if (!FollowPermissionManager.isLocationPermissionFollowed()) {
                        LocationUtils.setLocationPermissionRequestCount(4)
                    }
                    withContext(Dispatchers.Main) {
                        if (!context.hasLocationPermission()) {
                            PermissionDialogUtil.showLocationPermissionBlockDialog(context, agreeClick = {
                                hasShowLocationDialog = false
                                AppLog.i2(TAG, "location permission dialog is dismiss!, because click agree")
                                val activity = context as AppCompatActivity
                                activity.lifecycleScope?.launch(SingleThreadDispatcher.dispatcher) {
                                    // On agree the counts are initialised here, so the later call
                                    // passes skipInit.
                                    initUsageStatsPermissionDialogCounts(activity, followPermission)
                                    // Waits 500 ms before queuing the usage dialog.
                                    delay(500)
                                    // launchWhenResumed holds the dialog back until the activity
                                    // is resumed again.
                                    resumeJob = activity?.lifecycleScope?.launchWhenResumed {
                                        withContext(SingleThreadDispatcher.dispatcher) {
                                            showUsageStatsPermissionDialog(
                                                context as Activity,
                                                hasShowLocationDialog,
                                                followPermission,
                                                true
                                            )
                                        }
                                    }
                                }
                            }, cancelClick = {
                                hasShowLocationDialog = false
                                AppLog.i2(TAG, "location permission dialog is dismiss!")
                                GlobalScope.launch(SingleThreadDispatcher.dispatcher) {
                                    // The cancel path uses the default skipInit, so it also
                                    // initialises the counts.
                                    showUsageStatsPermissionDialog(context as Activity, hasShowLocationDialog, followPermission)
                                }
                            })
                            // Set after the dialog is shown and before this call returns, so the
                            // usage-stats call in onButtonClick that follows sees true and shows
                            // nothing.
                            hasShowLocationDialog = true
                        } else {
                            AppLog.i2(TAG, "has location permission not need dialog")
                        }
                    }
                }
            }
        }

    override fun createContentView(layoutInflater: LayoutInflater): View {
        contentBinding = NotificationDetailPermissionRequestContentBinding.inflate(layoutInflater)
        return contentBinding.root
    }

    override fun onButtonClick(index: Int) {
        super.onButtonClick(index)
        // Index 0 only records the state and reports 1; it requests no permission.
        if (index == 0) {
            applyState(0)
            StatUtil.reportRespApply(context, 1)
        } else if (index == 1) {
            // Index 1 records the state and, if a subscription was parsed, starts the permission
            // flow, then reports 0.
            applyState(1)
            instructionSubscribe?.let {
                val followPermission = FollowPermission(
                    notification.familyId,
                    OpenIdManager.getVaid(false),
                    it.userId,
                    it.subscribeContent
                )
                // GlobalScope keeps this work running after the view is detached; only resumeJob
                // is cancelled on detach.
                GlobalScope.launch {
                    // The single-thread dispatcher runs the four steps in order, so the permission
                    // is inserted only after both dialog checks have run.
                    withContext(SingleThreadDispatcher.dispatcher) {
                        showLocationPermissionDialog(context, followPermission)
                        showUsageStatsPermissionDialog(context as Activity, hasShowLocationDialog, followPermission)
                        usagePermissionCheck?.saveUsage(
                            context,
                            followPermission.familyId,
                            followPermission.vaid,
                            followPermission.observerUserId,
                            followPermission.followContent
                        )
                        FollowPermissionManager.insertPermission(followPermission)
                    }
                }
            }
            StatUtil.reportRespApply(context, 0)
        }
    }

    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        this.notification = notificationDetail
        // If parsing returns null, the content text is left unchanged and instructionSubscribe is
        // not replaced.
        NotificationGsonUtils.parseSubscribe(notificationDetail.senderData)?.let {
            instructionSubscribe = it
            updateContent(notificationDetail, it)
        }
        // The subtitle is set even when parsing fails.
        binding.subtitleView.text =
            context.resources.getString(ResourceIds.permissionRequestTitle, notificationDetail.userName)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reads the usage permission off the main thread each time the view is attached.
        GlobalScope.launch(SingleThreadDispatcher.dispatcher) {
            usageStatsPermissionGranted = UsageCalculatorManager.getInstance().hasUsagePermission()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels only the deferred usage-stats dialog started from the agree callback.
        resumeJob?.cancel("resumeJob maybe cancel, because NotificationPermissionRequestCardView detached")
    }

    private fun updateContent(
        notification: NotificationDetail,
        notificationContent: InstructionSubscribe
    ) {
        contentBinding.secondText.text = getPermissionText(notificationContent)
        contentBinding.firstText.text = context.resources.getString(ResourceIds.permissionRequestHint)
    }

    /**
     * Picks the text for subscribeContent 1 to 7, one string per combination as the resource names
     * show; any other value gives an empty string. Values 2, 3, 6 and 7 go through
     * getFamilyAppString with a second, family-app resource.
     */
    private fun getPermissionText(notificationContent: InstructionSubscribe): String {
        return when (notificationContent.subscribeContent) {
            1 -> context.resources.getString(ResourceIds.requestLocation)
            2 -> getFamilyAppString(
                context,
                ResourceIds.requestUsage,
                ResourceIds.requestUsageFamilyApp
            )
            3 -> getFamilyAppString(
                context,
                ResourceIds.requestLocationUsage,
                ResourceIds.requestLocationUsageFamilyApp
            )
            4 -> context.resources.getString(ResourceIds.requestSecurity)
            5 -> context.resources.getString(ResourceIds.requestLocationSecurity)
            6 -> getFamilyAppString(
                context,
                ResourceIds.requestUsageSecurity,
                ResourceIds.requestUsageSecurityFamilyApp
            )
            7 -> getFamilyAppString(
                context,
                ResourceIds.requestAll,
                ResourceIds.requestAllFamilyApp
            )
            else -> ""
        }
    }

    companion object {
        /**
         * Log tag for every AppLog call in this class.
         */
        private const val TAG = "NotificationPermissionRequestCardView"
    }
}
