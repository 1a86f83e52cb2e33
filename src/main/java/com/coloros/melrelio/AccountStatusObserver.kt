/*
 * Turns account and family state published by the shared repository into app-wide reactions:
 * stored member data is cleared, album uploads are stopped, status codes are sent to other
 * managers, and blocking dialogs appear on the top activity. The init block registers
 * forever-observers on the repository's guardian count, login status, login fail code, user token
 * and last login time, and on the album upload manager's cellular data need. A separate call to
 * startInstructionLoopCheck adds the user id and token watch that restarts the delayed instruction
 * pull check. The lifecycle processor supplies foreground state and the top activity, and the
 * public show-if-needed and dismiss methods let other code replay or close dialogs for a given
 * activity. Several paths write 0 back to the value they react to once it is handled, so a later
 * replay finds nothing to show.
 */
package com.coloros.melrelio

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MediatorLiveData
import com.coloros.familyguard.MelreLioApplication
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.album.AlbumPreferenceKeys
import com.coloros.familyguard.album.manager.AlbumUploadManager
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.melrelio.common.database.AppDatabase
import com.coloros.melrelio.common.extension.dataStore
import com.coloros.melrelio.common.extension.saveData
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.member.FollowPermissionManager
import com.coloros.familyguard.common.member.SecurityManager
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.common.utils.PrivacyUtils
import com.coloros.melrelio.home.GuideManager
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.familyguard.invite.InviteNotifyRepo
import com.coloros.familyguard.login.NewLoginActivity
import com.coloros.melrelio.member.manager.MemberCardSortManager
import com.coloros.familyguard.member.manager.MemberManager
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.dalnonex.SystemLimitManager
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.dialog.COUISecurityAlertDialogBuilder
import com.heytap.msp.sdk.AccountSdk
import app.fence.FenceUtils
import app.util.RsaEncryptor
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Construction registers observers through observeForever, which LiveData only permits on the main
 * thread, so the instance has to be created there; nothing here removes those observers.
 */
class AccountStatusObserver(mApplication: MelreLioApplication, mLifecycleProcessor: ActivityLifecycleProcessor) {

    private val application = mApplication

    /**
     * At most one token-invalid dialog is tracked; showing a new one dismisses the one already
     * showing.
     */
    private var loginDialog: AlertDialog? = null

    /**
     * Blocks a second removal dialog while one is showing; its dismiss listener sets this back to
     * null.
     */
    private var removedDialog: Dialog? = null

    private var cellularDialog: Dialog? = null

    /**
     * Removal dialogs keyed by Activity.localClassName, so dismissRemovedDialog can close the one
     * that belongs to a named activity; the dialog's button handler removes its own entry.
     */
    private val removedDialogs = HashMap<String, Dialog>()

    /**
     * Dissolution dialogs keyed by Activity.localClassName; this map also serves as the
     * per-activity duplicate guard in showDissolvedDialog.
     */
    private val dissolvedDialogs = HashMap<String, Dialog>()

    /**
     * The pending delayed account check; each call to observeAccountStatus cancels it and stores a
     * new one.
     */
    private var accountStatusJob: Job? = null

    private val lifecycleProcessor = mLifecycleProcessor

    // 家庭
    private fun observeFamilyStatus() {
        // LiveData delivers the current value when the observer is registered, so a status set
        // before construction is handled at once; any other value, including the 0 written back
        // after handling, is ignored.
        SingletonRepository.getInstance().guardianCount.observeForever {
            // 3: removed by admin, 4: family dissolved, 5: verified exit
            when (it) {
                3 -> {
                    handleRemovedByAdmin()
                }
                4 -> {
                    handleFamilyDissolved()
                }
                5 -> {
                    handleVerifiedExit()
                }
                else -> {}
            }
        }
    }

    /**
     * A verified exit shows no dialog and resets the count to 0 right away, whereas removal and
     * dissolution keep their status until the user presses the dialog button.
     */
    private fun handleVerifiedExit() {
        GlobalScope.launch {
            InviteNotifyRepo.clearInviteNotifyFlag()
            AlbumUploadManager.stopUpload(application, true)
            SingletonRepository.getInstance().guardianCount.postValue(0)
        }
    }

    /**
     * The dialog appears immediately only when the app is in the foreground and has a top
     * activity; otherwise the status stays 3, so showRemovedDialogIfNeeded can show it later. The
     * cleanup below runs in either case.
     */
    private fun handleRemovedByAdmin() {
        if (lifecycleProcessor.isForeground()) {
            val topActivity = lifecycleProcessor.getTopActivity()
            if (topActivity != null) {
                showRemovedDialog(topActivity)
            }
        }

        GlobalScope.launch {
            val instance = SingletonRepository.getInstance()
            instance.saveLastLoginTime(0L)
            AppLog.d(TAG, "resumeWith")
            clearMembers()
            // Removal and dissolution send different permission-check codes (5 here, 6 on
            // dissolution) but the same system limit code 4.
            FollowPermissionManager.sendCheckFollowPermission(application, 5)
            SystemLimitManager.sendCheckSystemLimit(4)
            GuideManager.instance.clearGuideFlag()
            InviteNotifyRepo.clearInviteNotifyFlag()
            AlbumUploadManager.stopUpload(application, true)
        }
    }

    /**
     * Follows the same flow as removal, and additionally clears locate data and the member card
     * sort and hide lists.
     */
    private fun handleFamilyDissolved() {
        if (lifecycleProcessor.isForeground()) {
            val topActivity = lifecycleProcessor.getTopActivity()
            if (topActivity != null) {
                showDissolvedDialog(topActivity)
            }
        }
        GlobalScope.launch {
            val instance = SingletonRepository.getInstance()
            instance.saveLastLoginTime(0L)
            AppLog.d(TAG, "resumeWith")
            clearMembers()
            FenceUtils.clearLocateData(application)
            MemberCardSortManager.clearSortAndHideDataList()
            FollowPermissionManager.sendCheckFollowPermission(BaseApplication.appContext, 6)
            SystemLimitManager.sendCheckSystemLimit(4)
            GuideManager.instance.clearGuideFlag()
            InviteNotifyRepo.clearInviteNotifyFlag()
            AlbumUploadManager.stopUpload(application, true)
        }
    }

    private fun observeUserAndFamily() {
        // Only whether the token is empty is logged, never its content.
        SingletonRepository.getInstance().userToken.observeForever {
            AppLog.i2(
                TAG,
                "initObserver user tok is empty:${TextUtils.isEmpty(it)}"
            )
        }

        // The value is written to the log only after passing through RsaEncryptor.encryptData.
        SingletonRepository.getInstance().lastLoginTime.observeForever {
            AppLog.i2(
                TAG,
                "initObserver fam : ${RsaEncryptor.encryptData(it.toString())}"
            )
        }
    }

    /**
     * Internal only for tests. The dialog button handlers call this to fetch the activity that is
     * on top when the button is pressed, not the one the dialog was built on.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun getTopActivity(): Activity? {
        return lifecycleProcessor.getTopActivity()
    }

    private fun observeLoginStatus() {
        // Statuses 2 and 3 both go to handleTokenInvalid, which tells them apart by reason; null
        // and any other value are ignored.
        SingletonRepository.getInstance().loginStatus.observeForever {
            AppLog.i2(TAG, "login status on change:$it")
            // 2: logged in on another device, 3: token invalid, 4: logout
            if (it != null && (
                it == 3 || it == 2
                )
            ) {
                handleTokenInvalid(it)
            } else if (it == 4) {
                handleLogout()
            }
        }

        // Only code -1 acts. Members are cleared, then the user is sent back to login or, when no
        // activity has started, all activities are finished; nothing happens to the login screen
        // itself.
        SingletonRepository.getInstance().loginFailCode.observeForever {
            if (it != null) {
                AppLog.d(TAG, "onChanged code :$it")
                if (it == -1) {
                    clearMembers()
                    val showingActivity = lifecycleProcessor.getTopActivity()
                    AppLog.d(TAG, "onChanged showingActivity:$showingActivity")
                    if (showingActivity != null && showingActivity !is NewLoginActivity) {
                        if (lifecycleProcessor.hasStartedActivity()) {
                            // Going back to login depends on the privacy policy check; if it
                            // fails, no navigation happens.
                            if (PrivacyUtils.checkPrivacyPolicy()) {
                                application.backToLogin(showingActivity)
                            }
                        } else {
                            lifecycleProcessor.finishAllActivities()
                        }
                    }
                    // A logout status of 4 still pending is reset to 0 so it is not handled again;
                    // postValue applies asynchronously. The SDK logout runs only on devices that
                    // are not Oplus.
                    if (SingletonRepository.getInstance().loginStatus.value == 4) {
                        SingletonRepository.getInstance().loginStatus.postValue(0)
                        if (!OsUtils.isOplusDevice) {
                            AccountSdk.logout()
                        }
                    }
                }
            }
        }
    }

    private fun handleLogout() {
        // Logout shows no dialog. All cleanup runs in one coroutine, which clears user data before
        // sending permission code 4 and clearing security state.
        GlobalScope.launch {
            SingletonRepository.getInstance().clearUserData()
            val instance = SingletonRepository.getInstance()
            instance.saveLastLoginTime(0L)
            FollowPermissionManager.sendCheckFollowPermission(BaseApplication.appContext, 4)
            SecurityManager.clear()
            AlbumUploadManager.stopUpload(application, true)
        }
    }

    private fun handleTokenInvalid(reason: Int) {
        // 退出登录
        if (reason == 2) {
            FollowPermissionManager.sendCheckFollowPermission(application, 2)
            SystemLimitManager.sendCheckSystemLimit(5)
        }
        // User data and the last login time are cleared asynchronously, so the dialog below can
        // appear before they are gone.
        GlobalScope.launch {
            val instance = SingletonRepository.getInstance()
            instance.clearUserData()
            instance.saveLastLoginTime(0L)
        }
        if (lifecycleProcessor.isForeground()) {
            when (val topActivity = lifecycleProcessor.getTopActivity()) {
                !is NewLoginActivity -> {}
                else -> {
                    when (reason) {
                        2 -> {
                            showTokenInvalidDialog(topActivity, R.string.setting_family_group_login_other_device)
                        }
                        3 -> {
                            showTokenInvalidDialog(topActivity, R.string.setting_family_group_login_token_invalid)
                        }
                    }
                }
            }
        }
        // Uploads are stopped on the calling thread after the dialog step, not inside a coroutine
        // as in the other exit paths.
        AlbumUploadManager.stopUpload(application, true)
    }

    private fun observeAccountStatus() {
        // Cancelling first debounces changes: every token or id change restarts the 5 s wait. For
        // example, changes at 0 s and 3 s give a single check at 8 s.
        accountStatusJob?.cancel()
        accountStatusJob = GlobalScope.launch(Dispatchers.IO) {
            // 等5s 再查询
            delay(5000)
            // hasStartedActivity is what decides whether the loop may be started.
            val foreground = lifecycleProcessor.hasStartedActivity()
            val userTokenEmpty = SingletonRepository.getInstance().userToken.value.isNullOrEmpty()
            val userIdEmpty = SingletonRepository.getInstance().userEmailLiveData.value.isNullOrEmpty()
            AppLog.i2(TAG, "checkInstructionLoop foreground $foreground  user token empty:$userTokenEmpty userid empty:$userIdEmpty")
            // A missing token or user id stops any running pull and ends the check. A started
            // activity with an inactive loop starts the loop; otherwise the loop is left
            // unchanged.
            if (userTokenEmpty || userIdEmpty) {
                InstructionManager.cancelLoopPull()
                return@launch
            }
            if (foreground) {
                if (!InstructionManager.isLoopPullActive()) {
                    InstructionManager.loopPullInstructions()
                }
            }
        }
    }

    /**
     * Replays the token dialog for an activity that appears later. A status of 2 or 3 still set
     * means the user has not pressed the button, which resets it to 0; any other status returns
     * null.
     */
    fun showLoginDialogIfNeeded(topActivity: Activity): Dialog? {
        val loginStatus = SingletonRepository.getInstance().loginStatus.value
        return when {
            loginStatus == 2 -> {
                showTokenInvalidDialog(topActivity, R.string.setting_family_group_login_other_device)
            }
            loginStatus == 3 -> {
                showTokenInvalidDialog(topActivity, R.string.setting_family_group_login_token_invalid)
            }
            else -> null
        }
    }

    fun showTokenInvalidDialog(activity: Activity, resId: Int): Dialog? {
        // A dialog that is showing is dismissed before the new one is built, so a change from
        // reason 3 to 2 replaces the message instead of stacking a second dialog.
        if (loginDialog != null && loginDialog!!.isShowing) {
            loginDialog?.dismiss()
        }
        applyActivityTheme(activity)

        loginDialog = COUIAlertDialogBuilder(activity)
            .setTitle(resId)
            .setNeutralButton(R.string.common_tip_get_it) { dialog, _ ->
                dialog.dismiss()
                // Resetting the status to 0 stops showLoginDialogIfNeeded from showing the dialog
                // again on the next activity.
                GlobalScope.launch {
                    SingletonRepository.getInstance().loginStatus.postValue(0)
                    SingletonRepository.getInstance().saveLastLoginTime(0L)
                }
            }.create()

        // Back presses and outside touches cannot cancel the dialog, so the button is the only way
        // out and its reset always runs.
        loginDialog?.setCanceledOnTouchOutside(false)
        loginDialog?.setCancelable(false)
        loginDialog?.show()
        return loginDialog
    }

    /**
     * If the activity's class name does not contain its package name, for example class
     * com.other.Screen under package com.coloros.melrelio, the activity gets AppTheme before the
     * dialog is created on it.
     */
    private fun applyActivityTheme(activity: Activity) {
        val activityName = activity.componentName.className
        val packageName = activity.componentName.packageName
        if (!activityName.contains(packageName)) {
            activity.setTheme(R.style.AppTheme)
        }
    }

    fun showRemovedDialogIfNeeded(topActivity: Activity): Boolean {
        // A status still at 3 means the removal was never acknowledged; FakeActivity tops are
        // skipped. Guard data and members are cleared again before the dialog, and true tells the
        // caller a dialog is up.
        return if (SingletonRepository.getInstance().guardianCount.value == 3 && topActivity !is FakeActivity) {
            SingletonRepository.getInstance().deleteAllGuardDataForDb(topActivity)
            clearMembers()
            showRemovedDialog(topActivity)
            true
        } else {
            false
        }
    }

    fun showRemovedDialog(activity: Activity) {
        // This guard is one field for all activities: while any removal dialog shows, calls for
        // other activities return without showing one.
        if (removedDialog != null && removedDialog!!.isShowing) {
            return
        }
        applyActivityTheme(activity)

        // Captured before the button handler is built, so the entry it removes matches the one
        // added below.
        val activityName = activity.localClassName
        removedDialog = COUIAlertDialogBuilder(activity)
            .setTitle(R.string.notification_detail_group_remove)
            .setNeutralButton(R.string.common_tip_get_it) { dialog, _ ->
                dialog.dismiss()
                // Resetting the count to 0 ends replays through showRemovedDialogIfNeeded; the
                // login screen then opens from whatever activity is on top when the button is
                // pressed.
                removedDialogs.remove(activityName)
                SingletonRepository.getInstance().guardianCount.postValue(0)
                getTopActivity()?.let { application.backToLogin(it) }
            }.setOnDismissListener {
                removedDialog = null
            }.create()

        removedDialog?.let {
            it.setCanceledOnTouchOutside(false)
            it.setCancelable(false)
            it.show()
            // Notifications are cancelled only after the dialog has been shown.
            NotificationManager.cancelAllNotification2()
            removedDialogs[activityName] = it
        }
    }

    fun clearMembers() {
        // A screen share still running is stopped, and the members kept of every family are dropped
        // off the calling thread.
        MemberManager.registerStatusCallback()
        // The delete runs on the IO dispatcher, so callers return before the rows are gone.
        GlobalScope.launch(Dispatchers.IO) {
            AppDatabase.getInstance(application).familyMemberDao.deleteAll()
        }
    }

    private fun showCellularDialog(activity: Activity, dataSize: Long) {
        applyActivityTheme(activity)
        // Integer division truncates to whole MiB: 5,000,000 bytes gives 4, and anything under
        // 1,048,576 bytes gives 0.
        val size = (dataSize / (1024 * 1024)).toString()
        val message = activity.getString(R.string.album_upload_need_mobile_net, size)
        val builder = COUISecurityAlertDialogBuilder(activity)
        builder.run {
            setTitle(R.string.album_cellular_hint)
            setMessage(message)
            v0(false)
            w0(true)
            x0(R.string.album_upload_waiting_wifi)
            A0(R.string.album_upload_continue)
            // The handler receives the pressed button and the isChecked flag. A choice is stored
            // only when the flag is true; in every case the dialog reference is dropped and the
            // need is reset to 0.
            z0 { which, isChecked ->
                // remembered choice: 2 allows cellular upload, 1 waits for Wi-Fi
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> {
                        AlbumUploadManager.resumeUpload(activity)
                        if (isChecked) {
                            GlobalScope.launch {
                                dataStore.saveData(AlbumPreferenceKeys.cellularDataSelectKey, 2)
                            }
                        }
                    }
                    DialogInterface.BUTTON_NEGATIVE -> {
                        if (isChecked) {
                            GlobalScope.launch {
                                dataStore.saveData(AlbumPreferenceKeys.cellularDataSelectKey, 1)
                            }
                        }
                    }
                }
                // Posting 0 reaches the else branch of observeUploadSize, which then finds the
                // reference already null.
                cellularDialog = null
                AlbumUploadManager.cellularDataNeed.postValue(0L)
            }
        }
        // A dialog still open for an earlier size is dismissed, so repeated positive values do not
        // stack dialogs.
        cellularDialog?.dismiss()
        cellularDialog = builder.show()
    }

    private fun observeUploadSize() {
        AlbumUploadManager.cellularDataNeed.observeForever {
            // A positive size shows the dialog only while the app is in the foreground with a top
            // activity; zero or a negative size closes any open dialog.
            if (it > 0) {
                if (lifecycleProcessor.isForeground()) {
                    val topActivity = lifecycleProcessor.getTopActivity()
                    if (topActivity != null) {
                        showCellularDialog(topActivity, it)
                    }
                }
            } else {
                if (cellularDialog != null) {
                    cellularDialog?.dismiss()
                    cellularDialog = null
                }
            }
        }
    }

    fun showCellularDialogIfNeeded(topActivity: Activity): Boolean {
        // A null value counts as 0, so no dialog is shown.
        val dataSize = AlbumUploadManager.cellularDataNeed.value ?: 0L
        if (dataSize > 0 && topActivity !is FakeActivity) {
            showCellularDialog(topActivity, dataSize)
            return true
        }
        return false
    }

    fun showDissolvedDialogIfNeeded(topActivity: Activity): Boolean {
        // A status still at 4 means the dissolution was never acknowledged; this mirrors
        // showRemovedDialogIfNeeded, including skipping FakeActivity.
        return if (SingletonRepository.getInstance().guardianCount.value == 4 && topActivity !is FakeActivity) {
            SingletonRepository.getInstance().deleteAllGuardDataForDb(topActivity)
            clearMembers()
            showDissolvedDialog(topActivity)
            true
        } else {
            false
        }
    }

    fun startInstructionLoopCheck() {
        // Merges user id and token changes into one stream. Every change from either source,
        // including the current values delivered when the mediator becomes active, restarts the
        // delayed check.
        val liveData = MediatorLiveData<String>()
        liveData.addSource(SingletonRepository.getInstance().userEmailLiveData) {
            AppLog.i2(TAG, "checkInstructionLoop user id change")
            liveData.value = it
        }
        liveData.addSource(SingletonRepository.getInstance().userToken) {
            AppLog.i2(TAG, "checkInstructionLoop user token change")
            liveData.value = it
        }

        // observeForever keeps the mediator active, and only an active mediator listens to its two
        // sources.
        liveData.observeForever {
            observeAccountStatus()
        }
    }

    fun showDissolvedDialog(activity: Activity) {
        // Repeated status 4 events reuse the open dialog instead of stacking another.
        if (dissolvedDialogs[activity.localClassName]?.isShowing == true) {
            return
        }
        applyActivityTheme(activity)

        val activityName = activity.localClassName
        val dialog = COUIAlertDialogBuilder(activity)
            .setTitle(R.string.family_group_has_been_dissolved)
            .setMessage(R.string.delete_family_group_data)
            .setNeutralButton(R.string.common_tip_get_it) { dialogInterface, _ ->
                dialogInterface.dismiss()
                dissolvedDialogs.remove(activityName)
                SingletonRepository.getInstance().guardianCount.postValue(0)
                val userId = SingletonRepository.getInstance().lastLoginTime.value
                // The last login time is rewritten only when it holds a non-zero value.
                if (userId != null && userId != 0L) {
                    GlobalScope.launch {
                        SingletonRepository.getInstance().saveLastLoginTime(0L)
                    }
                }
                getTopActivity()?.let { application.backToLogin(it) }
            }.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
        NotificationManager.cancelAllNotification2()
        dissolvedDialogs[activityName] = dialog
    }

    /**
     * Closes and forgets the dissolution dialog stored under the name, which must be the
     * activity's localClassName; an unknown name does nothing.
     */
    fun dismissDissolvedDialog(activityName: String) {
        val dialog = dissolvedDialogs[activityName]
        if (dialog != null) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            dissolvedDialogs.remove(activityName)
        }
    }

    /**
     * Works the same way for removal dialogs. It does not reset removedDialog, whose dismiss
     * listener clears it when the dialog closes.
     */
    fun dismissRemovedDialog(activityName: String) {
        val dialog = removedDialogs[activityName]
        if (dialog != null) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            removedDialogs.remove(activityName)
        }
    }

    /**
     * A FakeActivity leaves the dialog open. For any other activity the dialog is closed and
     * forgotten, while cellularDataNeed keeps its value, so showCellularDialogIfNeeded can show
     * the dialog again.
     */
    fun dismissCellularDialog(activity: Activity) {
        if (activity !is FakeActivity) {
            cellularDialog?.dismiss()
            cellularDialog = null
        }
    }

    companion object {
        const val TAG = "AccountStatusObserver"
    }

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, and this block comes
     * last, so the fields the observers use are already set when the first values are delivered.
     */
    init {
        observeUserAndFamily()
        observeFamilyStatus()
        observeLoginStatus()
        observeUploadSize()
    }
}
