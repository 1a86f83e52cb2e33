/*
 * Renders a share-data invite notification card and moves it through instruction status values.
 * bind stores the detail and calls refreshButtons, which sets the buttons for the current status.
 * For any status other than 5 through 8, refreshButtons applies state 5 and starts
 * updateInstructionStatus in the background. A content state change to 1 opens ShareDataActivity
 * through the fragment's launcher after a network check. On a non-vendor device, any state change
 * shows an unsupported dialog instead. The result callback, installed when fragment is set, sets
 * status 6 on RESULT_OK.
 */
package com.coloros.melrelio.notification.ui.card

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AlertDialog
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.lifecycle.lifecycleScope
import common.AppStrings
import common.DimenIds
import app.preferences.PreferenceKeys
import app.resources.ResourceIds
import app.resources2.InviteStringRes
import com.coloros.familyguard.common.extension.checkNetworkAndToastRes
import com.coloros.melrelio.common.extension.getDataStore
import com.coloros.melrelio.common.extension.readLongSync
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.utils.BrandUtils
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.familyguard.instruction.repository.InstructionRepository
import com.coloros.melrelio.member.ShareDataActivity
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationDetailGuardianPermissionBinding
import com.coloros.familyguard.notification.ui.NotificationDetailFragment
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class NotificationShareDataInviteCardView : NotificationCommonCardView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val instructionRepository = InstructionRepository()
    private lateinit var contentBinding: NotificationDetailGuardianPermissionBinding
    /**
     * Assigning a non-null fragment overwrites that fragment's activityResultCallback with this
     * card's handler; assigning null leaves whatever callback the fragment already held.
     */
    var fragment: NotificationDetailFragment? = null
        set(value) {
            field = value
            if (value != null) observeFragmentResult(value)
        }

    /**
     * The one dialog this card tracks; showThirdNonSupportDialog dismisses a showing one before
     * replacing it, and detach or the neutral button clears it.
     */
    private var dialog: AlertDialog? = null
    /**
     * Detail last passed to bind; refreshButtons reads its status and updateInstructionStatus
     * compares against it by identity.
     */
    private var notificationDetail: NotificationDetail? = null

    private fun observeFragmentResult(fragment: NotificationDetailFragment) {
        fragment.activityResultCallback = ActivityResultCallback { result ->
            onShareResult(this, result)
        }
    }

    /**
     * Runs in GlobalScope on the IO dispatcher, so the work is not tied to this view's lifetime.
     * The remote status is set to 6 only when the stored share timestamp is later than the
     * detail's createTime; the card is then updated on the main thread.
     */
    fun updateInstructionStatus(notificationDetail: NotificationDetail) {
        GlobalScope.launch(Dispatchers.IO) {
            // For userId 42 the key is the share-history key name followed by ":42", so each user
            // has a separate timestamp.
            val lastReadKey = PreferenceKeys.shareDataHistoryKey.name + ":" + notificationDetail.userId
            val lastReadTimestamp = getDataStore().readLongSync(longPreferencesKey(lastReadKey))
            // Only mark the invite handled when data was shared after it was created
            if (lastReadTimestamp <= notificationDetail.createTime) {
                return@launch
            }
            // Runs before the main-thread check, so the remote status is written even if the card
            // has been rebound to another detail in the meantime.
            instructionRepository.updateInstructionStatus(
                notificationDetail.instructionId,
                6
            )
            withContext(Dispatchers.Main) {
                // This writes only while the argument is still the detail bound to the card, so a
                // later refreshButtons reads 6.
                if (this@NotificationShareDataInviteCardView.notificationDetail !== notificationDetail) return@withContext
                this@NotificationShareDataInviteCardView.notificationDetail?.instructionStatus = 6
                applyState(1)
                refreshButtons()
            }
        }
    }

    /**
     * Does nothing when no detail is bound. Status 5 leaves the buttons unchanged and 6 only
     * relabels the primary button. For 7 and 8, the secondary button and divider end up hidden,
     * and the primary button is visible but disabled.
     */
    private fun refreshButtons() {
        notificationDetail?.apply {
            when (instructionStatus) {
                5 -> Unit
                6 -> {
                    binding.primaryButton.text = context.getString(ResourceIds.sharedButtonText)
                }
                7, 8 -> {
                    binding.dividerView.visibility = View.VISIBLE
                    binding.secondaryButton.visibility = View.GONE
                    binding.dividerView.visibility = View.GONE
                    binding.primaryButton.visibility = View.GONE
                    binding.primaryButton.visibility = View.VISIBLE
                    binding.primaryButton.isEnabled = false
                    binding.primaryButton.text = context.getString(ResourceIds.shareButtonText)
                }
                else -> {
                    // Any other status is first shown as state 5 with the share label; the
                    // background check may later move it to 6.
                    applyState(5)
                    binding.primaryButton.text = context.getString(ResourceIds.shareButtonText)
                    updateInstructionStatus(this)
                }
            }
        }
    }

    override fun createContentView(layoutInflater: LayoutInflater): View {
        return NotificationDetailGuardianPermissionBinding.inflate(layoutInflater).also {
            contentBinding = it
        }.root
    }

    override fun createLayoutParams(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The brand check runs before the state check. Otherwise only state 1 acts, and only with an
     * attached fragment, a passing network check and a non-null detail on that fragment. The
     * detail sent comes from the fragment, not from the card's bound detail.
     */
    override fun onContentStateChanged(state: Int) {
        if (!BrandUtils.isVendorDevice(BrandUtils.getCurrentBrand())) {
            showThirdNonSupportDialog(
                InviteStringRes.nonSupportMessage,
                InviteStringRes.nonSupportTitle
            )
            return
        }
        if (state == 1) {
            fragment?.let {
                val context = it.requireContext()
                if (context.checkNetworkAndToastRes(AppStrings.networkToastText)) {
                    it.detail?.let { detail ->
                        openShareDataActivity(detail)
                    }
                }
            }
        }
    }

    /**
     * Packs the detail's fields into an Instruction under the extra "extra_instruction". Nothing
     * launches when the fragment or its launcher is null. Any exception from building or launching
     * is logged and swallowed.
     */
    private fun openShareDataActivity(notificationDetail: NotificationDetail) {
        notificationDetail.apply {
            try {
                val instruction = Instruction(instructionId, userId, userName, userPhoto,
                        type, familyId, senderData)
                val intent = Intent(context, ShareDataActivity::class.java)
                intent.putExtra("extra_instruction", instruction)
                fragment?.activityResultLauncher?.launch(intent)
            } catch (e: Exception) {
                AppLog.e("NotificationCommonCardView", "openShareDataActivity failed " + e.message)
            }
        }
    }

    /**
     * Dismisses an earlier dialog that is still showing, so at most one is open. The new one
     * ignores back presses and outside touches, which leaves the neutral button to close it.
     */
    private fun showThirdNonSupportDialog(messageRes: Int, titleRes: Int) {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
        COUIAlertDialogBuilder(context)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setNeutralButton(
                    AppStrings.neutralButtonText) { di, which ->
                    onNeutralButtonClick(this, di, which)
                }
                .create().apply {
                    setCanceledOnTouchOutside(false)
                    setCancelable(false)
                    dialog = this
                    show()
                }
    }

    /**
     * The detail is stored before refreshButtons, which reads it. The text size comes from
     * getDimension in pixels and is set with COMPLEX_UNIT_PX, so it is not scaled a second time.
     */
    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        this.notificationDetail = notificationDetail
        binding.subtitleView.text = notificationDetail.userName
        contentBinding.contentText.text = context.getString(ResourceIds.inviteContentText)
        contentBinding.contentText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(DimenIds.contentTextSize)
        )
        refreshButtons()
    }

    /**
     * Dismisses and drops the dialog so it does not outlive the card's window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dialog?.dismiss()
        dialog = null
    }

    /**
     * Without an attached fragment this returns at once and the dialog field is not cleared.
     * Otherwise dismissal and clearing run in the fragment's lifecycle scope on the main
     * dispatcher.
     */
    private fun onNeutralButtonClick(view: NotificationShareDataInviteCardView, di: DialogInterface, which: Int) {
        val fragment = view.fragment ?: return
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            di.dismiss()
            view.dialog = null
        }
    }

    /**
     * Only RESULT_OK counts, so a cancelled share leaves the status and buttons unchanged. On
     * success the local status becomes 6 without calling the repository, and refreshButtons
     * relabels the primary button.
     */
    private fun onShareResult(view: NotificationShareDataInviteCardView, result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            view.notificationDetail?.instructionStatus = 6
            view.applyState(1)
            view.refreshButtons()
        }
    }
}
