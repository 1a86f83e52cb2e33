/*
 * Lets the user share selected data types (app usage, location, security, health) with a family
 * member, checking the needed permissions one at a time before the share is sent. The share target
 * comes either from an Instruction parcel in the intent or from plain member extras, and it is
 * stored on ShareDataViewModel, which also holds the switch states, member info and share result.
 * A share snapshot from buildShareDataInfo is consumed by processNextPermission in a fixed order,
 * and each check calls back into it once its dialog or request is resolved. When no flags remain,
 * shareData rechecks permissions on IO, registers a ToastObserver on shareResult and asks the view
 * model to share. The share button's enabled state follows the four switch LiveData values, and it
 * is hidden while followEnabled is true.
 */
package com.coloros.melrelio.member

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.activity.viewModels
import com.coloros.melrelio.common.extension.dataStore
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.familyguard.common.extension.hasBackgroundLocationPermission
import com.coloros.familyguard.common.extension.hasForegroundLocationPermission
import com.coloros.familyguard.common.extension.locationPermissions
import com.coloros.melrelio.common.extension.readLongSync
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.extension.saveDataAsync
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.common.utils.PermissionDialogUtil
import com.coloros.melrelio.common.utils.UsageStatsPermissionUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.common.widget.dialog.CustomBottomSheetDialogView
import com.coloros.melrelio.health.HealthAuthUtils
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.bean.MemberBasicInfo
import com.coloros.melrelio.member.bean.ShareDataInfo
import com.coloros.familyguard.member.viewmodel.ShareDataViewModel
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.snackbar.COUISnackBar
import com.garberex.appcompat.statement.COUIFullPageStatement
import dagger.hilt.android.AndroidEntryPoint
import health.permission.HealthPermissions
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.preferences.PreferenceKeys

@SuppressLint("ScreencaptureDetector")
@AndroidEntryPoint
class ShareDataActivity : Hilt_ShareDataActivity() {
    private val viewModel by viewModels<ShareDataViewModel>()
    /**
     * Set to 1 in onCreate only when the intent carries an Instruction, and observeMemberInfo
     * reads it, so it must be set before observeMemberInfo runs.
     */
    private var fromInstruction = 0

    /**
     * Posted with a 2000 ms delay when the statement is agreed before basicInfo has loaded. If
     * basicInfo is still null by then, it shows a network toast and disables sharing. onDestroy
     * removes it.
     */
    private val checkRunnable = Runnable {
        val all: MemberBasicInfo? = viewModel.basicInfo.value
        all?.let {
            val allowed = checkShareAllowed(
                    it,
                    getStringWithAppName(R.string.map_family_location)
            )
            shareButton?.isEnabled = allowed
        } ?: run {
            CancelPrevToast.showToastRes(
                    this@ShareDataActivity,
                    R.string.data_share_network_toast
            )
            shareButton?.isEnabled = false
        }
    }

    /**
     * A working copy whose switch flags processNextPermission clears one by one. Null means no
     * share is in progress, so extra calls to processNextPermission do nothing.
     */
    private var shareDataInfo: ShareDataInfo? = null
    private var alertDialog: AlertDialog? = null

    private var preferenceFragment: ShareDataPreferenceFragment? = null
    override val isBackGestureEnabled: Boolean = false

    private var shareButton: COUIButton? = null
    /**
     * Together with basePaddingBottom, this lets the insets listener add the navigation bar height
     * to the layout's own bottom padding, without adding it twice.
     */
    private var lastNavBarInset = 0
    private var basePaddingBottom = 0

    private var snackBar: COUISnackBar? = null

    /**
     * At most one observer is kept on shareResult, and each new share replaces it.
     */
    private var toastObserver: ToastObserver? = null

    /**
     * A status of 0 shows the message and hides the share button. A status of -1 is treated as
     * still pending and keeps the observer attached. Any other value detaches it after that single
     * result.
     */
    private inner class ToastObserver(
            private val context: Context,
            private val message: String
    ) : Observer<Int> {
        override fun onChanged(shareStatus: Int) {
            if (shareStatus == 0) {
                CancelPrevToast.showToastText(context, message)
                shareButton?.visibility = View.GONE
            }
            if (shareStatus != -1) {
                viewModel.shareResult.removeObserver(this)
                toastObserver = null
            }
        }
    }

    /**
     * Used when followEnabled is true, so the confirm dialog is skipped and the permission chain
     * starts at once.
     */
    private fun reloadShareData() {
        shareDataInfo = viewModel.buildShareDataInfo()
        processNextPermission()
    }

    private fun dismissAlertDialog() {
        if (alertDialog != null && alertDialog?.isShowing == true) {
            alertDialog?.dismiss()
        }
    }

    /**
     * Order is app usage, location, security, health, then share. Each flag is cleared before its
     * check runs, so the re-entrant callback moves to the next one. Example: if only app and
     * health are on, the chain is checkAppUsagePermission, then checkHealthPermission, then
     * shareData.
     */
    private fun processNextPermission() {
        if (shareDataInfo?.appSwitch == true) {
            shareDataInfo?.appSwitch = false
            checkAppUsagePermission()
        } else if (shareDataInfo?.locationSwitch == true) {
            shareDataInfo?.locationSwitch = false
            checkLocationPermission()
        } else if (shareDataInfo?.securitySwitch == true) {
            shareDataInfo?.securitySwitch = false
            checkSecurityPermission()
        } else if (shareDataInfo?.healthSwitch == true) {
            shareDataInfo?.healthSwitch = false
            checkHealthPermission()
        } else if (shareDataInfo != null) {
            shareData()
            // Clearing the snapshot after sharing makes any later callback from a dialog or resume
            // hook a no-op instead of a second share.
            shareDataInfo = null
        }
    }

    /**
     * No check is done here; the step only logs and continues the chain.
     */
    private fun checkSecurityPermission() {
        AppLog.d(TAG, "checkSecurityPermission")
        processNextPermission()
    }

    private fun checkHealthPermission() {
        AppLog.d(TAG, "checkHealthPermission")
        // A result code of -1 goes to the authorization path on IO, and any other code continues
        // the chain directly.
        HealthAuthUtils.checkPermission(
            applicationContext,
            viewModel.getHealthPermissionList()
        ) { requestCode ->
            if (requestCode == -1) {
                lifecycleScope.launch(Dispatchers.IO) { checkHealthPermissionDetail() }
            } else {
                processNextPermission()
            }
        }
    }

    /**
     * Runs on IO. Authorization is requested only if the last stored success is older than
     * authIntervalMs, and a missing value reads as 0 so the first attempt always qualifies. In the
     * else branch only a toast is shown and processNextPermission is not called, so the chain ends
     * there.
     */
    private suspend fun checkHealthPermissionDetail() {
        val healthAuthTime = dataStore.readLongSync(key = PreferenceKeys.healthAuthTimeKey, default = 0L)
        val authDuration = System.currentTimeMillis() - healthAuthTime
        if (authDuration > authIntervalMs) {
            // The success callback, the failure callback and the resumed hook below each call
            // processNextPermission. Only success stores the current time, which starts the
            // five-minute wait.
            HealthAuthUtils.requestAuth(this@ShareDataActivity, successCallback = {
                AppLog.d(TAG, "onSuccess ${it?.authCode}")
                processNextPermission()
                lifecycleScope.launch(Dispatchers.IO) {
                    dataStore.saveData(PreferenceKeys.healthAuthTimeKey, System.currentTimeMillis())
                }
            }, failureCallback = {
                AppLog.d(TAG, "onFailure $it")
                processNextPermission()
            })
            invokeWhenResumed { processNextPermission() }
        } else {
            // Minutes left until the authorization may be requested again, rounded up
            val minutes = (authIntervalMs - authDuration) / 60000 + 1
            // The function runs on IO, so the toast is switched to the main thread.
            withContext(Dispatchers.Main) {
                CancelPrevToast.showToastText(
                    applicationContext,
                    resources.getQuantityString(R.plurals.member__50107, minutes.toInt(), minutes)
                )
            }
        }
    }

    private fun checkLocationPermission() {
        AppLog.d(TAG, "checkLocationPermission")
        // Without foreground location, an explanation dialog comes first, and the system request's
        // result arrives in onRequestPermissionsResult. On Q and later, missing background
        // location shows a block dialog where either button continues. Otherwise the chain moves
        // on at once.
        if (!hasForegroundLocationPermission()) {
            PermissionDialogUtil.checkPermissionLocationBefore(this,
                agreeClick = { requestPermissions(locationPermissions, REQUEST_LOCATION_CODE) }
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !hasBackgroundLocationPermission()) {
            PermissionDialogUtil.showLocationPermissionBlockDialog(this,
                agreeClick = {
                    invokeWhenResumed { processNextPermission() }
                }, cancelClick = {
                    processNextPermission()
                }
            )
        } else {
            processNextPermission()
        }
    }

    private fun checkAppUsagePermission() {
        AppLog.d(TAG, "checkAppUsagePermission")
        lifecycleScope.launch(Dispatchers.IO) {
            // The permission lookup runs on IO, and every UI step and chain call goes back to the
            // main thread.
            if (!UsageStatsPermissionUtils.isNeedFetchUsageStatsPermission(applicationContext)) {
                withContext(Dispatchers.Main) {
                    processNextPermission()
                }
            } else {
                withContext(Dispatchers.Main) {
                    UsageStatsPermissionUtils.createPermissionDialog(
                        this@ShareDataActivity,
                        false
                    )
                }
                // Continues once the activity is resumed again, for example after the user returns
                // from the usage-access screen opened from the dialog.
                invokeWhenResumed { processNextPermission() }
            }
        }
    }

    /**
     * Returns true when the view model reports the member supports sharing. Otherwise it shows
     * statStr in a snackbar and returns false. The snackbar offers a request action that sends an
     * update reminder to the member only when canRequestShare allows it.
     */
    private fun checkShareAllowed(member: MemberBasicInfo, statStr: String): Boolean {
        return if (viewModel.isSupportLocationOrAppLimit(member)) {
            true
        } else {
            if (viewModel.canRequestShare(member)) {
                showSnackBar(
                        statStr,
                        getString(R.string.member_request_share)
                ) {
                    viewModel.sendUpdateRemind(member.userId)
                }
            } else {
                showSnackBar(statStr)
            }
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_db_share_data)
        // Any exception while reading extras, including a missing userId hitting the non-null
        // assertion, is only logged, and the activity continues with whatever was already set.
        try {
            val instruction: Instruction? =
                intent.getParcelableExtra("extra_instruction")
            if (instruction != null) {
                // Removes the notification posted for this instruction.
                cancelNotification(instruction.instructionId)
                fromInstruction = 1
                val memberOriginInfo =
                    instruction.senderUserId?.let {
                        MemberOriginInfo(
                            instruction.familyId,
                            it,
                            instruction.senderAvatar,
                            instruction.senderUsername
                        )
                    }
                viewModel.shareTarget = memberOriginInfo
                viewModel.instructionId = instruction.instructionId
            } else {
                val info = MemberOriginInfo(
                    intent.getLongExtra("familyId", -1),
                    intent.getStringExtra("userId")!!,
                    intent.getStringExtra("photo"),
                    intent.getStringExtra("userName")
                )
                val member = intent.getParcelableExtra<FamilyMemberOV>("member")
                viewModel.shareTarget = info
                viewModel.selfMember.value = member
            }
            // Called after either branch has set shareTarget and, for plain extras, the selfMember
            // value.
            viewModel.loadSelfMember()
        } catch (e: Exception) {
            AppLog.v(TAG, "exception: ${e.message}")
        }
        // After recreation the FragmentManager restores the fragment under PREF_FRAGMENT_TAG, so
        // it is reused rather than added a second time.
        val fragment = supportFragmentManager.findFragmentByTag(PREF_FRAGMENT_TAG)
        preferenceFragment =
            if (fragment is ShareDataPreferenceFragment) {
                fragment
            } else {
                null
            }
        if (preferenceFragment == null) {
            // The is_flexible flag is passed to the fragment through its arguments.
            val isFlexible = intent?.getBooleanExtra("is_flexible", false) == true
            preferenceFragment = ShareDataPreferenceFragment()
            val args = Bundle()
            args.putBoolean("is_flexible", isFlexible)
            preferenceFragment?.arguments = args
            preferenceFragment?.let {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.preferenceFragment, it, PREF_FRAGMENT_TAG)
                    .commit()
            }
        }
        setupWindowInsets()
        shareButton = findViewById(R.id.db_share_data_share)
        shareButton?.setOnClickListener {
            // When followEnabled is true the button is normally hidden, so the direct path only
            // runs if it is clicked anyway.
            if (viewModel.followEnabled.value == true) reloadShareData() else showConfirmDialog()
        }

        // A change to any of the four switches recomputes whether the share button is enabled.
        viewModel.appSwitch.observe(this, permissionObserver)
        viewModel.locationSwitch.observe(this, permissionObserver)
        viewModel.securitySwitch.observe(this, permissionObserver)
        viewModel.healthSwitch.observe(this, permissionObserver)
        viewModel.followEnabled.observe(this) { present -> updateShareButtonVisibility(present) }
        // Must follow the intent parsing above, because it depends on fromInstruction.
        observeMemberInfo()
        enableRootViewBackAnim(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending checkRunnable from touching views after the activity is destroyed.
        shareButton?.removeCallbacks(checkRunnable)
    }

    private fun setupWindowInsets() {
        val mainView = findViewById<View>(R.id.db_share_data_main) ?: return
        // The padding is captured once, so repeated inset passes add to the original value.
        // Example: base 24 with inset 48 gives 72, and a later inset of 0 gives 24.
        basePaddingBottom = mainView.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(mainView) { _, insets ->
            val navBarInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            if (lastNavBarInset != navBarInset) {
                lastNavBarInset = navBarInset
                val paddingBottom = basePaddingBottom + navBarInset
                mainView.setPadding(mainView.paddingLeft, mainView.paddingTop, mainView.paddingRight, paddingBottom)
            }
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        AppLog.i(TAG, "onRequestPermissionsResult code: $requestCode")
        // Continues when foreground location is granted, plus background location on Q and later.
        // Otherwise the same block dialog as checkLocationPermission is shown. In both cases, the
        // fact that location was requested is saved.
        if (requestCode == REQUEST_LOCATION_CODE) {
            if (hasForegroundLocationPermission() &&
                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
                            hasBackgroundLocationPermission())
            ) {
                processNextPermission()
            } else {
                PermissionDialogUtil.showLocationPermissionBlockDialog(this,
                    agreeClick = {
                        invokeWhenResumed { processNextPermission() }
                    }, cancelClick = {
                        processNextPermission()
                    }
                )
            }
            dataStore.saveDataAsync(
                job = lifecycleScope,
                key = PreferenceKeys.requestPermissionLocationKey,
                default = true
            )
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * 5 × 60 × 1000 = 300000 ms, the minimum wait between health authorization requests.
     */
    private val authIntervalMs = (5 * 60 * 1000).toLong()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK continues the chain. Any other result leaves the remaining flags
        // unprocessed.
        if (resultCode == RESULT_OK) {
            AppLog.d(TAG, "user authority succeed")
            processNextPermission()
        } else {
            AppLog.d(TAG, "user authority failed")
        }
    }

    override fun onBackPressed() {
        // The preference fragment handles back first, and the activity closes only if the fragment
        // does not consume it.
        if (preferenceFragment?.handleBackPress() == true) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Blocks the calling thread for up to 500 ms waiting for the callback, and returns false if it
     * has not arrived by then. Only code 0 counts as granted. It is called from the IO coroutine
     * in shareData.
     */
    private fun hasHealthPermission(): Boolean {
        var result = false
        val countDownLatch = CountDownLatch(1)
        HealthAuthUtils.checkPermission(
            this,
            HealthPermissions.permissions
        ) { requestCode ->
            AppLog.d(TAG, "HealthPermission $requestCode")
            result = requestCode == 0
            countDownLatch.countDown()
        }
        countDownLatch.await(500, TimeUnit.MILLISECONDS)
        return result
    }

    private fun showStatementSheet() {
        // Cancelling the sheet finishes the activity. The sheet cannot be dragged and its drag
        // handle is hidden, so the two statement buttons are the intended way out.
        val dialog = CustomBottomSheetDialogView(this@ShareDataActivity, R.style.BottomSheetDialogStyle).apply {
            setCancelable(true)
            setCanceledOnTouchOutside(false)
            setOnCancelListener {
                this@ShareDataActivity.finish()
            }
        }

        val statementView = COUIFullPageStatement(dialog.context).apply {
            setButtonListener(StatementButtonListener(dialog, this@ShareDataActivity))
            setTitleText(getString(R.string.group_statement_title))
            setButtonText(getString(R.string.group_statement_agree))
            setExitButtonText(getString(R.string.group_statement_refuse))
            appStatement.apply {
                text = getString(R.string.group_statement_content)
                textAlignment = View.TEXT_ALIGNMENT_CENTER
            }
        }

        dialog.behavior.setDraggable(false)
        dialog.setContentView(statementView)
        dialog.dragableLinearLayout.dragView.visibility = View.INVISIBLE
        dialog.show()
    }

    private fun observeMemberInfo() {
        // Only in the instruction case: each selfMember emission shows the statement when an
        // instructionId exists and OsUtils.isAboveOs131() is false.
        if (fromInstruction == 1) {
            viewModel.selfMember.observe(this) {
                if ((viewModel.instructionId != null) && (!OsUtils.isAboveOs131())) {
                    showStatementSheet()
                }
            }
        }
    }

    /**
     * Initialized with the instance, before onCreate attaches it to the switches.
     */
    private val permissionObserver = Observer<Boolean> {
        updateButtonState()
    }

    private fun showConfirmDialog() {
        dismissAlertDialog()
        // Any earlier dialog is dismissed first, so only one is ever showing. The share button
        // starts the same chain as reloadShareData.
        alertDialog = COUIAlertDialogBuilder(this)
            .setTitle(getString(R.string.member_confirm_share_data))
            .setMessage(getString(R.string.member_confirm_share_data_message))
            .setNeutralButton(
                R.string.dialog_share
            ) { _, _ ->
                dismissAlertDialog()
                shareDataInfo = viewModel.buildShareDataInfo()
                processNextPermission()
            }
            .setNegativeButton(R.string.group_statement_refuse) { _, _ ->
                dismissAlertDialog()
            }.show()
    }

    /**
     * Agreeing checks whether sharing is allowed if basicInfo has loaded, or otherwise defers that
     * check to checkRunnable. Refusing disables the share button.
     */
    private inner class StatementButtonListener(
        private val dialog: CustomBottomSheetDialogView,
        private val activity: ShareDataActivity
    ) : COUIFullPageStatement.OnButtonClickListener {
        override fun onBottomButtonClick() {
            dialog.dismiss()
            activity.viewModel.basicInfo.value?.let {
                val checkAllowed = activity.checkShareAllowed(it,
                    activity.getStringWithAppName(R.string.map_family_location))
                activity.shareButton?.isEnabled = checkAllowed
            } ?: run {
                activity.shareButton?.postDelayed(activity.checkRunnable, 2000)
            }
        }

        override fun onExitButtonClick() {
            activity.shareButton?.isEnabled = false
            dialog.dismiss()
        }
    }

    /**
     * The button is enabled if at least one switch is on, and a null value counts as off.
     */
    private fun updateButtonState() {
        val permissionState =
            (viewModel.appSwitch.value == true) or (viewModel.locationSwitch.value == true) or
                    (viewModel.securitySwitch.value == true) or (viewModel.healthSwitch.value == true)
        shareButton?.isEnabled = permissionState
    }

    private fun showSnackBar(
        statStr: String,
        actionStr: String? = null,
        clickListener: View.OnClickListener? = View.OnClickListener { }
    ) {
        // The previous snackbar is dismissed before the new one appears. The new one is shown
        // after SNACK_BAR_DELAY_MS, anchored on the share button, with a duration of 10000 ms.
        snackBar?.dismiss()
        shareButton?.let {
            it.postDelayed({
               val snackBar = COUISnackBar.make(it, statStr, 10000).apply {
                   setOnAction(actionStr, clickListener)
                   show()
               }
               this.snackBar = snackBar
            }, SNACK_BAR_DELAY_MS)
        }
    }

    private fun updateShareButtonVisibility(mapPresent: Boolean) {
        shareButton?.visibility = if (mapPresent) View.GONE else View.VISIBLE
    }

    /**
     * Builds a fresh info because the snapshot's flags were all cleared during the chain. The
     * permission result only chooses the toast text, and viewModel.shareData is called either way.
     */
    private fun shareData() {
        lifecycleScope.launch(Dispatchers.IO) {
            var hasPermission = true
            val info = viewModel.buildShareDataInfo()
            if (info.locationSwitch) {
                val hasPermissionLocation = this@ShareDataActivity.hasForegroundLocationPermission()
            if (hasPermissionLocation) {
                AppLog.d(TAG, "has locationPermission")
            } else {
                AppLog.d(TAG, "not has locationPermission")
            }
                hasPermission = hasPermission && hasPermissionLocation
            }
            if (info.appSwitch) {
                val isNeedFetchUsageStatsPermission = UsageStatsPermissionUtils.isNeedFetchUsageStatsPermission(applicationContext)
                if (!isNeedFetchUsageStatsPermission) {
                    AppLog.d(TAG, "has UsageStatsPermission")
                } else {
                    AppLog.d(TAG, "not has UsageStatsPermission")
                }
                hasPermission = hasPermission && !isNeedFetchUsageStatsPermission
            }
            if (info.healthSwitch) {
                hasPermission = hasPermission && hasHealthPermission()
            }
            withContext(Dispatchers.Main) {
                // A result toast is wired up only when the share did not come from an instruction.
                if (!(viewModel.instructionId != null)) {
                    val message = if (hasPermission) {
                        getString(R.string.member_confirm_share_data_success)
                    } else {
                        getString(R.string.member_confirm_share_data_fail)
                    }
                    // The previous observer is removed so that one result never shows two toasts.
                    toastObserver?.let {
                        viewModel.shareResult
                            .removeObserver(it)
                    }
                    toastObserver = ToastObserver(applicationContext, message)
                    toastObserver?.let {
                        viewModel.shareResult
                            .observe(this@ShareDataActivity, it)
                    }
                }
                viewModel.shareData()
            }
        }
    }

    /**
     * Waits 500 ms, then suspends until the lifecycle is RESUMED. This lets a dialog or settings
     * screen pause the activity before the continuation is allowed to run.
     */
    private fun invokeWhenResumed(invoke: () -> Unit) {
        lifecycleScope.launch(Dispatchers.IO) {
            delay(500)
            lifecycleScope.launchWhenResumed {
                withContext(Dispatchers.Main) { invoke() }
            }
        }
    }

    fun cancelNotification(instructionId: String) {
        try {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            // Notifications for instructions are cancelled by the hash of the instruction id, and
            // a failure is only logged.
            notificationManager?.cancel(instructionId.hashCode())
        } catch (e: Exception) {
            AppLog.e(TAG, "cancelNotification error $e")
        }
    }

    companion object {
        private const val TAG = "ShareDataActivity"
        private const val PREF_FRAGMENT_TAG = "fragment"
        /**
         * This request code is matched in onRequestPermissionsResult, and any other code goes to
         * the superclass.
         */
        private const val REQUEST_LOCATION_CODE = 1000
        private const val SNACK_BAR_DELAY_MS: Long = 200L
    }
}
