/*
 * Shows a bottom-sheet dialog with a QR code image held by the activity-scoped InviteViewModel,
 * sized to the window and refreshed on demand. The view model's bitmap LiveData drives the image.
 * obtainQrCode is called on each resume, on a tap on the image, and when InstructionManager
 * delivers instruction 171008 to the registered handler. The binding is created in onCreateDialog,
 * so refreshes are skipped before then. onDestroyView unregisters the handler and clears the
 * LiveData value. updateQrSize picks a 120dp or 200dp square on configuration changes, and at
 * creation when in multi-window mode.
 */
package com.coloros.melrelio.invite.ui

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels

import com.coloros.melrelio.account.databinding.DialogBottomSheetQrCodeBinding
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.ScreenUtils
import com.coloros.melrelio.instruction.InstructionHandler
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.invite.viewmodel.InviteViewModel
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder

import uires.DialogThemeRes
import uires.ViewIds

import commonres.AppStrings

import app.resources2.InviteStringRes

/**
 * Fragment to show qr code for downloading app.
 */
class DownloadQrCodePanelDialogFragment : DialogFragment() {
    /**
     * Set in onCreateDialog and null before that; refreshQrCode and the size helpers rely on that
     * through their null checks.
     */
    private var binding: DialogBottomSheetQrCodeBinding? = null
    /**
     * Shared with the host activity, so the bitmap outlives this dialog unless onDestroyView
     * resets it to null.
     */
    private val viewModel: InviteViewModel by activityViewModels()

    companion object {
        private const val TAG = "DownloadQrCodePanelDialogFragment"
    }

    private fun refreshQrCode() {
        if (binding != null) {
            viewModel.obtainQrCode()
        }
    }

    private fun setViewWeight(view: View, weight: Float) {
        view.layoutParams.apply {
            if (this is LinearLayout.LayoutParams) {
                this.weight = weight
            }
            if (this is LinearLayoutCompat.LayoutParams) {
                this.weight = weight
            }
            // Reassigning the params object makes the view lay out again with the new weight.
            view.layoutParams = this
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateQrSize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.d(TAG, "onCreate")
        // The fragment is the lifecycle owner here; the null that onDestroyView posts is ignored
        // by setQrBitmap.
        viewModel.qrBitmapLiveData.observe(this, ::setQrBitmap)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        AppLog.d(TAG, "onCreateDialog")
        binding = DialogBottomSheetQrCodeBinding.inflate(layoutInflater)

        val dialog = activity?.let {
            val builder = COUIAlertDialogBuilder(it, DialogThemeRes.bottomSheetDialogTheme)
            builder.setView(binding?.root)
            binding?.apply {
                toolbar.title = getString(InviteStringRes.qrCodeDialogTitle)
                toolbar.setIsTitleCenterStyle(true)
                titleText.text = getString(InviteStringRes.qrCodeDialogMessage)
                qrImage.setOnClickListener(::onRefreshClick)
            }
            // Each delivery of instruction 171008 triggers a QR refresh; the handler is removed
            // again in onDestroyView.
            InstructionManager.instance.addListener(171008, instructionListener)
            // Outside multi-window mode the size is adjusted only on later configuration changes.
            if (requireActivity().isInMultiWindowMode) {
                updateQrSize()
            }
            builder.setNegativeButton(AppStrings.negativeButtonText, null)
            // show() returns the dialog, whose views must exist before the stretch and fixed views
            // below can be found.
            builder.show()
        }
        // The stretch view gets weight 1 and the fixed view 0, so spare height goes to the stretch
        // view.
        dialog?.findViewById<View>(ViewIds.stretchView)?.apply {
            setViewWeight(this, 1F)
        }
        dialog?.findViewById<View>(ViewIds.fixedView)?.apply {
            setViewWeight(this, 0F)
        }
        return dialog!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        InstructionManager.instance.removeListener(171008, instructionListener)
        viewModel.qrBitmapLiveData.value = null
    }

    override fun onResume() {
        super.onResume()
        // Requests a fresh code every time the dialog resumes, not only on first display.
        viewModel.obtainQrCode()
    }

    fun applyLargeQrSize() {
        val qrImage = binding?.qrImage
        val lp = qrImage?.layoutParams
        // A 200dp square, converted to pixels for the current density.
        val height = ScreenUtils.dpToPx(requireContext(), 200f)
        val width = ScreenUtils.dpToPx(requireContext(), 200f)
        // 如果qrcode尺寸没变化，不需要重新调整了
        if (lp != null && lp.height == height && lp.width == width) {
            return
        }

        lp?.height = height
        lp?.width = width
        binding?.qrImage?.layoutParams = lp
    }

    fun applySmallQrSize() {
        val qrImage = binding?.qrImage
        val lp = qrImage?.layoutParams
        // A 120dp square, used when the window is short relative to the display.
        val height = ScreenUtils.dpToPx(requireContext(), 120f)
        val width = ScreenUtils.dpToPx(requireContext(), 120f)
        // 如果qrcode尺寸没变化，不需要重新调整了
        if (lp != null && lp.height == height && lp.width == width) {
            return
        }

        lp?.height = height
        lp?.width = width
        binding?.qrImage?.layoutParams = lp
    }

    private val displayMetrics = DisplayMetrics()

    fun updateQrSize() {
        // Real display metrics are fetched only once, while the cached values are still zero.
        if (displayMetrics.heightPixels == 0 || displayMetrics.widthPixels == 0) {
            val windowManager = requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        }

        val screenHeight = ScreenUtils.getScreenHeight(context)
        // Example: a real display height of 2400 px gives a threshold of 960, so a reported screen
        // height of 800 selects the 120dp size and 1000 selects 200dp.
        val screenFortyPercentHeight = displayMetrics.heightPixels * 0.4

        if (screenHeight < screenFortyPercentHeight) {
            applySmallQrSize()
        } else {
            applyLargeQrSize()
        }
    }

    private fun onRefreshClick(view: View) {
        refreshQrCode()
    }

    private val instructionListener = object : InstructionHandler() {
        override fun process(instruction: Instruction, prevResult: InstructionResult): InstructionResult {
            refreshQrCode()
            return InstructionResult(false, 6)
        }
    }

    private fun setQrBitmap(bitmap: Bitmap?) {
        // A null bitmap leaves the previous image in place.
        if (bitmap != null) {
            binding?.qrImage?.setImageBitmap(bitmap)
        }
    }
}
