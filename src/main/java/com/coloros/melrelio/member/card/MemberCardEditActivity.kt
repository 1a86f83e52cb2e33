/*
 * Handles a member card's edit entry by sending the user to the right editor. onCreate builds a
 * widget code from the launching intent's extras. A coroutine then looks up the card's member on
 * the IO dispatcher and switches to Main to act on the result. With no member it starts the
 * edit-member activity; otherwise it shows MemberCardEditFragment in a bottom sheet held in
 * editSheetFragment. onStop and onDestroy dismiss that sheet, and onStop also finishes the
 * activity.
 */
package com.coloros.melrelio.member.card

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.widget.dialog.AfCOUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIPanelFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import res.ColorAttrs
import colorutil.ColorUtils
import com.coloros.familyguard.member.card.MemberCardManager

class MemberCardEditActivity : Hilt_MemberCardEditActivity() {

    companion object {
        private const val TAG = "MemberCardEditActivity"
    }

    private var editSheetFragment: AfCOUIBottomSheetDialogFragment? = null

    private fun startMemberCardEdit() {
        // Stays empty only if the catch branch runs before the assignment, in which case the
        // activity finishes without a lookup. Example: cardType 3, cardId 5 and hostId 1 give
        // "3&5&1", and a missing extra appears as -1.
        var widgetCode = ""
        try {
            val cardId = intent?.getIntExtra("cardId", -1)
            val cardType = intent?.getIntExtra("cardType", -1)
            val hostId = intent?.getIntExtra("hostId", -1)

            widgetCode = "$cardType&$cardId&$hostId"
        } catch (e1: ClassCastException) {
            AppLog.e(TAG, "processMemberCardEdit cardWightCode error")
        }
        if (widgetCode.isEmpty()) {
            finish()
            return
        }

        // lifecycleScope ties the lookup to this activity, so it is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch(Dispatchers.IO) {
            val cardWidgetDataBean = MemberCardManager.getInstance().getCardMemberInfo(widgetCode)
            AppLog.d(TAG, "processMemberCardEdit $widgetCode ${cardWidgetDataBean?.userId?.isEmpty()}")
            withContext(Dispatchers.Main) {
                // A null lookup result and an empty userId both count as no member.
                if (cardWidgetDataBean?.userId.isNullOrEmpty()) {
                    val intent = Intent("com.oplus.melrelio.EDIT_MEMBER_FROM_CARD").apply {
                        putExtra("widgetCode", widgetCode)
                        setPackage("com.coloros.melrelio")
                    }
                    this@MemberCardEditActivity.startActivity(intent)
                } else {
                    showEditSheet(
                        MemberCardEditFragment(), false, false
                    )
                }
            }
        }
    }

    @SuppressLint("ScreencaptureDetector")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startMemberCardEdit()
    }

    override fun onDestroy() {
        super.onDestroy()
        editSheetFragment?.dismiss()
    }

    /**
     * The sheet is dismissed before super.onStop, then the activity finishes, so leaving the
     * screen always ends this activity.
     */
    override fun onStop() {
        editSheetFragment?.dismiss()
        super.onStop()
        finish()
    }

    /**
     * Both flags are false at the only call, so the 1500 height is not applied and the sheet does
     * not open at max height.
     */
    private fun showEditSheet(
        mainPanelFragment: COUIPanelFragment, saySomeFlag: Boolean, isMax: Boolean
    ) {
        // Dismiss a sheet that is still showing
        val dialog = editSheetFragment?.dialog
        if (dialog is COUIBottomSheetDialog) {
            if (dialog.isShowing) {
                editSheetFragment?.dismiss()
            }
        }
        // A fresh fragment replaces the reference each time, so onStop and onDestroy dismiss only
        // the latest sheet.
        editSheetFragment = AfCOUIBottomSheetDialogFragment().apply {
            setMainPanelFragment(mainPanelFragment)
        }
        if (saySomeFlag) {
            editSheetFragment?.setHeight(1500)
        }
        editSheetFragment?.setIsShowInMaxHeight(isMax)
        // After show, the safe cast leaves the background untinted when the dialog is not a
        // COUIBottomSheetDialog.
        editSheetFragment?.show(supportFragmentManager, "member_edit_frag")
        (editSheetFragment?.dialog as? COUIBottomSheetDialog)?.dragableLinearLayout?.setBackgroundColor(
            ColorUtils.getColor(this, ColorAttrs.bgTransparency)
        )
    }
}
