/*
 * Drives the dialogs for leaving, dissolving or quitting a family group, and the real-name age
 * check that gates a verified exit. Dialog buttons call viewModel actions (childQuitFamily,
 * dissolveFamily) or verifyUserAge, which resets ageLiveData, observes it and requests real-name
 * info. onAgeVerified then dispatches on the age. It can open verification, toast an error or a
 * minor notice, or, for adults, observe quitResultLiveData and start verification.
 * verifyQuitObserve handles that quit result. Each observer detaches after one real value, so each
 * flow must be started again to listen again.
 */
package com.coloros.familyguard.utils

import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.util.RsaEncryptor
import com.coloros.familyguard.R
import com.coloros.familyguard.common.bean.network.BaseResponse
import com.coloros.familyguard.common.extension.checkNetworkAndToastRes
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.network.ApiService
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.familyguard.common.utils.VerifiedHelp
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.familyguard.login.NewLoginActivity
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import familygroup.api.FamilyMemberApi
import adapter.ExitOptionAdapter
import stat.StatUtil

/**
 * The activity is the lifecycle owner for every observer here and the context for all dialogs,
 * toasts and intents.
 */
class InviteLinkHelper(
    private val activity: AppCompatActivity,
    private val viewModel: InviteLinkViewModel,
) {
    /**
     * This is kept as a field so one instance is attached. Removal uses removeObservers(activity),
     * which detaches every observer this activity owns on ageLiveData.
     */
    private val verifyUserAgeObserver = Observer<Int> { age ->
        onAgeVerified(age)
    }

    /**
     * This is created on first use, so no API service is built until an age check or quit flow
     * touches it.
     */
    private val verifiedHelp: VerifiedHelp by lazy {
        VerifiedHelp(ApiService.createService(FamilyMemberApi::class.java))
    }

    @VisibleForTesting
    fun verifyUserAge() {
        AppLog.i2(TAG, "verified")
        // Resetting to EMPTY_AGE first discards any age left from an earlier check. The value
        // delivered on observe is then ignored by onAgeVerified instead of re-running its
        // dispatch.
        verifiedHelp.ageLiveData.value = EMPTY_AGE
        verifiedHelp.ageLiveData.observe(activity, verifyUserAgeObserver)
        verifiedHelp.requestRealNameInfo()
    }

    @VisibleForTesting
    fun onAgeVerified(age: Int) {
        AppLog.d(TAG, "verified user age  ${RsaEncryptor.encryptData(age.toString())}")
        // EMPTY_AGE is what arrives right after observe. Returning here keeps the observer
        // attached until the real age is posted.
        if (age == EMPTY_AGE) {
            return
        }
        // Detaching before the dispatch means each verifyUserAge call handles exactly one real
        // age.
        verifiedHelp.ageLiveData.removeObservers(activity)
        // For example, -1 opens verification, -2 shows the server message, 16 shows the minor
        // toast and 30 starts the verified quit. 0 or any other unlisted value matches no branch
        // and only detaches the observer.
        when (age) {
            NEED_VERIFIED_NAME -> openVerifiedActivity()
            VERIFIED_ERROR -> {
                AppLog.e(TAG, "verified error ${(verifiedHelp.errorLiveData.value as? BaseResponse<*>)?.message}")
                // The toast appears only when errorLiveData holds a BaseResponse. Any other value
                // is just logged, with a null message.
                if (verifiedHelp.errorLiveData.value is BaseResponse<*>) {
                    Toast.makeText(
                        activity,
                        (verifiedHelp.errorLiveData.value as? BaseResponse<*>)?.message,
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
            in AGE_MINOR -> {
                Toast.makeText(
                    activity,
                    R.string.settings_family_group_exit_verified_minor,
                    Toast.LENGTH_SHORT,
                ).show()
            }
            in AGE_ADULT -> {
                // The quit observer is attached before startVerify so that whatever result it
                // posts is received. A value left from an earlier quit is remembered and skipped.
                staleQuitResult = verifiedHelp.quitResultLiveData.value
                verifiedHelp.quitResultLiveData.observe(activity, verifyQuitObserve)
                verifiedHelp.init(activity.application)
                verifiedHelp.startVerify(activity)
            }
        }
    }

    @VisibleForTesting
    fun openLoginActivity() {
        val intent = Intent(activity, NewLoginActivity::class.java)
        // CLEAR_TASK combined with NEW_TASK starts login in a fresh task, dropping the activities
        // of the current one.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or
            Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.startActivity(intent)
    }

    /**
     * Holds the object quitResultLiveData held when the adult branch attached its observer. It is
     * compared by reference, so a newly posted response that merely equals it is still handled.
     */
    private var staleQuitResult: Any? = null

    private val verifyQuitObserve =
        Observer<Any> {
            // LiveData delivers its current value on observe. Skipping that stale object keeps an
            // earlier quit from being handled again, and the observer stays attached for the new
            // result.
            if (it === staleQuitResult) {
                return@Observer
            }
            val quitResponse: BaseResponse<*> = it as BaseResponse<*>
            if (quitResponse.isSuccess()) {
                Toast.makeText(
                    activity,
                    R.string.settings_family_group_verified_exit_success,
                    Toast.LENGTH_SHORT,
                )
                    .show()
                // Only a successful quit finishes this screen and opens login. A failure just logs
                // a non-empty message and leaves the screen in place.
                activity.finish()
                openLoginActivity()
            } else {
                if (!quitResponse.message.isNullOrEmpty()) {
                    AppLog.d(QUIT_TAG, "quitResponse ${quitResponse.message}")
                }
            }
            // This is reached on success and failure alike, so one verified quit yields one
            // handled result.
            verifiedHelp.quitResultLiveData.removeObservers(activity)
        }

    @VisibleForTesting
    fun onExitGroupChoice(dialog: DialogInterface, which: Int) {
        // Every choice, cancel included, needs a network. Without one, a toast is shown and the
        // dialog stays open.
        if (!checkNetworkAndToastRes(activity, R.string.main_toast_refresh_no_network)) {
            return
        }
        // which is the adapter position: 0 for a direct request, 1 for a verified exit and 2 for
        // cancel. This matches the label order in showExitDialog.
        when (which) {
            DIALOG_ITEM_DIRECT -> {
                // The count reported tells the paths apart: 1 for a direct request, 2 for a
                // verified exit.
                StatUtil.reportKeyCount(
                    activity,
                    "event_id_apply_exit_group",
                    1,
                )
                viewModel.childQuitFamily()
                dialog.dismiss()
            }
            DIALOG_ITEM_VERIFIED -> {
                StatUtil.reportKeyCount(
                    activity,
                    "event_id_apply_exit_group",
                    2,
                )
                verifyUserAge()
                dialog.dismiss()
            }
            DIALOG_ITEM_CANCEL -> dialog.dismiss()
        }
    }

    @VisibleForTesting
    fun openVerifiedActivity() {
        try {
            // This is an implicit action restricted to one package. If nothing resolves it,
            // startActivity throws and the failure is only logged.
            val intent = Intent(VERIFIED_ACTION)
            intent.setPackage(MELRELIO_PACKAGE_NAME)
            activity.startActivity(intent)
        } catch (throwable: Throwable) {
            AppLog.e(TAG, "openVerifiedActivity failed ${throwable.message}")
        }
    }

    fun showDissolveDialog() {
        val context = activity
        val builder = COUIAlertDialogBuilder(context)
        builder.setTitle(R.string.family_group_dissolved_need_if)
        builder.setMessage(R.string.family_group_dissolved_after)
        builder.setNeutralButton(
            R.string.settings_family_dissolve,
        ) { _, _ ->
            if (SellModeUtils.isSellModeEnabled(builder.context)) {
                CancelPrevToast.showToastRes(builder.context, R.string.demo_model_message)
                return@setNeutralButton
            }
            viewModel.dissolveFamily()
        }
        builder.setNegativeButton(R.string.member_detail_remove_member_cancel) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    fun showExitDialog() {
        StatUtil.reportSingleKey(activity, "event_id_exit_group_count")
        // Uses the bottom list dialog style, so the options render as a vertical list.
        val builder = COUIAlertDialogBuilder(activity, R.style.COUIAlertDialog_List_Bottom)
        builder.setTitle(activity.getString(R.string.setting_family_exit_title))
        builder.setMessage(activity.getString(R.string.setting_family_exit_content_os13))
        // These are three labels with the same style. Their positions become the which values
        // handled by onExitGroupChoice.
        builder.setAdapter(
            ExitOptionAdapter(
                activity,
                arrayOf(
                    activity.getString(R.string.settings_family_group_exit_request),
                    activity.getString(R.string.settings_family_group_exit_verified),
                    activity.getString(R.string.member_detail_remove_member_cancel),
                ),
                intArrayOf(
                    R.style.VerticalButStyle,
                    R.style.VerticalButStyle,
                    R.style.VerticalButStyle,
                ),
            ),
        ) { dialog, which ->
            onExitGroupChoice(dialog, which)
        }
        builder.show()
    }

    fun showExitJoinDialog(isManager: Boolean) {
        val context = activity
        // Managers get the disband message and a dissolve button. Everyone else gets the exit
        // message and an exit-request button.
        val id = if (isManager) {
            R.string.join_this_family_data_disband
        } else {
            R.string.join_this_family_data_out
        }

        val negative = R.string.member_detail_remove_member_cancel
        val messageId = id
        val positiveButton = COUIAlertDialogBuilder(context)
            .setTitle(R.string.join_this_family_need_if)
            .setMessage(messageId)
            .setNegativeButton(negative) { dialog, _ ->
                dialog.dismiss()
            }
        if (isManager) {
            // The network check runs after this dialog closes. Only if it passes does the separate
            // confirmation in showDissolveDialog open.
            positiveButton.setNeutralButton(R.string.settings_family_dissolve) { dialog, _ ->
                dialog.dismiss()
                AppLog.d(TAG, "showExitJoinDialog: isManager")
                if (!checkNetworkAndToastRes(activity, R.string.main_toast_refresh_no_network)) {
                    return@setNeutralButton
                }
                showDissolveDialog()
            }
        } else {
            positiveButton.setPositiveButton(
                R.string.settings_family_group_exit_request,
            ) { dialog, _ ->
                dialog.dismiss()
                AppLog.d(TAG, "showExitJoinDialog: isOwner = ${viewModel.selfIsOwner}")
                // When selfIsOwner is true, showLogoutDialog(false) is opened, and its button
                // quits directly instead of opening the exit choice list.
                if (viewModel.selfIsOwner) {
                    showLogoutDialog(false)
                } else {
                    if (!checkNetworkAndToastRes(activity, R.string.main_toast_refresh_no_network)) {
                        return@setPositiveButton
                    }
                    viewModel.childQuitFamily()
                }
            }
        }

        positiveButton.create().show()
    }

    /**
     * With isFamilyGroupExit true, the button opens the exit choice list. With false, it quits at
     * once after a network check. The dialog is dismissed in both cases, even when the check
     * fails.
     */
    fun showLogoutDialog(isFamilyGroupExit: Boolean = true) {
        val context = activity
        val builder = COUIAlertDialogBuilder(context)
        builder.setTitle(R.string.logout_family_need_if_N)
        builder.setMessage(R.string.logout_family_content)
        builder.setNeutralButton(R.string.settings_family_group_exit_button) { dialog, _ ->
            if (isFamilyGroupExit) {
                showExitDialog()
            } else if (checkNetworkAndToastRes(activity, R.string.main_toast_refresh_no_network)) {
                viewModel.childQuitFamily()
            }
            dialog.dismiss()
        }
        builder.setNegativeButton(R.string.member_detail_remove_member_cancel) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    companion object {
        private const val TAG = "InviteLinkHelper"
        private const val QUIT_TAG = "NotificationDetailFragment"
        /**
         * NEED_VERIFIED_NAME and VERIFIED_ERROR are negative sentinels posted through ageLiveData
         * alongside real ages.
         */
        private const val NEED_VERIFIED_NAME = -1
        private const val VERIFIED_ERROR = -2

        // Placeholder age meaning no result has arrived yet
        private const val EMPTY_AGE = -1000
        /**
         * Ages 1 to 17 count as minor and 18 upward as adult. 0 falls in neither range.
         */
        private val AGE_ADULT = 18..Int.MAX_VALUE
        private val AGE_MINOR = 1..17
        private const val MELRELIO_PACKAGE_NAME = "com.coloros.melrelio"
        private const val VERIFIED_ACTION = "com.oplus.melrelio.action.VERIFIED"
        private const val DIALOG_ITEM_DIRECT = 0
        private const val DIALOG_ITEM_VERIFIED = 1
        private const val DIALOG_ITEM_CANCEL = 2
    }
}
