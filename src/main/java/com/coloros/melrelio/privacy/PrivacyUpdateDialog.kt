/*
 * Shows a sheet, which back and outside taps cannot dismiss, asking the user to accept an updated
 * agreement, then a short tip dialog once they accept. showPrivacyUpdateSheet builds a full-page
 * statement whose text has a clickable span over the app-name title. StatementListener sends the
 * two buttons to the caller's callback, and AgreementClickableSpan opens an announcement page
 * chosen by OS version. Both nested classes hold this instance and reach the host activity through
 * getActivity.
 */
package com.coloros.melrelio.privacy

import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.coloros.melrelio.R
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.databinding.PanelDataSharingUpdateTipsBinding
import com.coloros.melrelio.settings.AnnouncementV2Activity
import com.coloros.melrelio.settings.AnnouncementV3Activity
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.statement.COUIFullPageStatement
import span.ClickableLinkSpan

class PrivacyUpdateDialog(private val activity: AppCompatActivity) {

    /**
     * Holds only the most recent tip dialog, so each showUpdateTips call replaces the previous
     * reference.
     */
    private var dialog: AlertDialog? = null
    private lateinit var binding: PanelDataSharingUpdateTipsBinding

    private fun dismissDialog() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    fun showUpdateTips() {
        // Closes a tip that is still showing before inflating a fresh binding, so this instance
        // keeps at most one tip on screen.
        if (dialog?.isShowing == true) dialog?.dismiss()
        binding = PanelDataSharingUpdateTipsBinding.inflate(activity.layoutInflater)

        val builder = COUIAlertDialogBuilder(activity)

        builder.setView(binding.root)
        builder.setNegativeButton(R.string.common_tip_get_it) { _, _ ->
            dismissDialog()
        }
        dialog = builder.show()
    }

    fun showPrivacyUpdateSheet(privacyUpdateAgreeBlock: (Boolean) -> Unit): COUIBottomSheetDialog {
        val bottomSheetDialog = COUIBottomSheetDialog(activity, R.style.NavBottomSheetDialog)
        bottomSheetDialog.setCancelable(false)
        bottomSheetDialog.setCanceledOnTouchOutside(false)
        // If the sheet is cancelled despite the two flags above, the host activity closes instead
        // of staying open with no decision made.
        bottomSheetDialog.setOnCancelListener { activity.finish() }
        val appName = getStringWithAppName(activity, R.string.app_name_privacy_policy_title_new)
        val updateContent = activity.getString(R.string.user_agreement_update_content_13_0, appName)
        val privacyDetailFragment = COUIFullPageStatement(activity)
        privacyDetailFragment.setButtonText(activity.getString(R.string.login_page_user_agree))
        // The reject label is padded with one space on each side.
        privacyDetailFragment.setExitButtonText(
            " " + activity.getString(R.string.user_agreement_update_reject) + " "
        )
        privacyDetailFragment.setTitleText(activity.getString(R.string.user_agreement_update_title))
        privacyDetailFragment.setAppStatement(updateContent)
        privacyDetailFragment.setButtonListener(
            StatementListener(bottomSheetDialog, this, privacyUpdateAgreeBlock)
        )
        // Make the policy title inside the statement text clickable
        val spannable = SpannableStringBuilder(updateContent)
        // The span covers the first occurrence of appName in the formatted content. For example,
        // "Read X now" with appName "X" gives the range 5 to 6.
        val indexOfContent = updateContent.indexOf(appName)
        spannable.setSpan(
            AgreementClickableSpan(bottomSheetDialog, this, activity),
            indexOfContent,
            indexOfContent + appName.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The spannable is passed to the statement and also set straight on its text view. The
        // LinkMovementMethod is what sends taps to the span, and the transparent highlight hides
        // the press colour.
        privacyDetailFragment.setAppStatement(spannable)
        privacyDetailFragment.appStatement?.apply {
            setText(spannable)
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = activity.getColor(android.R.color.transparent)
        }
        // Dragging is turned off and the drag handle is made invisible. INVISIBLE keeps the
        // handle's space in the layout.
        bottomSheetDialog.behavior.isDraggable = false
        bottomSheetDialog.setContentView(privacyDetailFragment)
        bottomSheetDialog.dragableLinearLayout.dragView.run {
            visibility = View.INVISIBLE
        }
        bottomSheetDialog.show()
        return bottomSheetDialog
    }

    // Opens the announcement page that matches the OS version
    class AgreementClickableSpan(
        private val dialog: COUIBottomSheetDialog,
        private val owner: PrivacyUpdateDialog,
        activity: AppCompatActivity
    ) : ClickableLinkSpan(activity) {
        override fun onClick(widget: View) {
            // The sheet closes before the announcement page starts. V3 opens when isAboveOs131
            // returns true, otherwise V2.
            dialog.dismiss(false)
            val intent = if (OsUtils.isAboveOs131()) {
                Intent(owner.getActivity(), AnnouncementV3Activity::class.java)
            } else {
                Intent(owner.getActivity(), AnnouncementV2Activity::class.java)
            }
            // Limits the intent to this app's own package.
            intent.setPackage(owner.getActivity().packageName)
            owner.getActivity().startActivity(intent)
        }
    }

    class StatementListener(
        private val dialog: COUIBottomSheetDialog,
        private val owner: PrivacyUpdateDialog,
        val block: (Boolean) -> Unit
    ) : COUIFullPageStatement.OnButtonClickListener {
        /**
         * Reject closes the sheet, reports false and then finishes the host activity.
         */
        override fun onExitButtonClick() {
            dialog.dismiss()
            block.invoke(false)
            owner.getActivity().finish()
        }

        /**
         * Accept shows the tip dialog before reporting true, and the activity stays open.
         */
        override fun onBottomButtonClick() {
            dialog.dismiss()
            owner.showUpdateTips()
            block.invoke(true)
        }
    }

    fun getActivity(): AppCompatActivity {
        return activity
    }

}
