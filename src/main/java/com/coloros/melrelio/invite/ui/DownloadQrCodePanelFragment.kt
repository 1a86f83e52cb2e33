/*
 * Shows an invite QR code in a bottom-sheet panel and keeps it current. The outer panel puts
 * QRCodeFragment in as its content. On each resume it asks the shared activity-scoped
 * InviteViewModel for a code, and it closes the enclosing bottom sheet when the view model posts a
 * given code status. QRCodeFragment draws each bitmap the view model publishes and requests a new
 * one on a tap or when a receiver-scan instruction arrives. It holds that instruction listener
 * only between onViewCreated and onDestroyView, and picks a 120dp or 200dp image size from the
 * window height.
 */
package com.coloros.melrelio.invite.ui

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.activityViewModels
import com.coloros.melrelio.account.databinding.DialogBottomSheetQrCodeBinding
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.melrelio.common.utils.ScreenUtils
import com.coloros.melrelio.instruction.InstructionHandler
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.invite.viewmodel.InviteViewModel
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import app.resources2.InviteStringRes

@AndroidEntryPoint
class DownloadQrCodePanelFragment : Hilt_DownloadQrCodePanelFragment() {
    companion object {
        // 接收方扫码的指令类型
        private const val TYPE_RECEIVER_SCAN_INSTRUCTION = 171008
    }

    @AndroidEntryPoint
    class QRCodeFragment : Hilt_DownloadQrCodePanelFragment_QRCodeFragment() {

        /**
         * Set in onCreateView; refreshQrCode treats a non-null value as the sign that the view has
         * been inflated.
         */
        private var binding: DialogBottomSheetQrCodeBinding? = null

        private val viewModel: InviteViewModel by activityViewModels()

        /**
         * updateQrSize fills this with the display's real size only while a dimension is still
         * zero, so later calls reuse the first reading.
         */
        private val displayMetrics = DisplayMetrics()

        private fun refreshQrCode() {
            if (binding != null) {
                viewModel.obtainQrCode()
            }
        }

        /**
         * Resizes the QR image for the new window size, for example after entering or leaving
         * split screen.
         */
        override fun onConfigurationChanged(newConfig: Configuration) {
            super.onConfigurationChanged(newConfig)
            updateQrSize()
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            binding = DialogBottomSheetQrCodeBinding.inflate(inflater, container, false)
            return binding?.root
        }

        override fun onDestroyView() {
            super.onDestroyView()
            InstructionManager.removeListener(TYPE_RECEIVER_SCAN_INSTRUCTION, instructionListener)
            // The view model outlives this view, so clearing the bitmap stops a later view from
            // getting the old image when it starts observing; setQrBitmap ignores this null.
            viewModel.qrBitmapLiveData.value = null
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            viewModel.qrBitmapLiveData.observe(viewLifecycleOwner) { setQrBitmap(it) }
            binding?.apply {
                toolbar.title = getStringWithAppName(context, InviteStringRes.qrCodePanelTitle)
                toolbar.setIsTitleCenterStyle(true)
                titleText.text = getString(InviteStringRes.qrCodePanelHint)
                qrImage.setOnClickListener { onRefreshClick(it) }
            }
            // Paired with removeListener in onDestroyView, so instructions trigger refreshes only
            // while this view exists.
            InstructionManager.addListener(TYPE_RECEIVER_SCAN_INSTRUCTION, instructionListener)
            // 多窗口模式下需要更新二维码的大小
            if (requireActivity().isInMultiWindowMode) {
                updateQrSize()
            }
        }

        /**
         * Null values, such as the one onDestroyView posts, are skipped, so the last image stays
         * on screen.
         */
        private fun setQrBitmap(it: Bitmap?) {
            if (it != null) {
                binding?.qrImage?.setImageBitmap(it)
            }
        }

        /**
         * 设置二维码的尺寸
         *
         */
        fun setLargeQrSize() {
            val params = binding?.qrImage?.layoutParams
            val realHeight = ScreenUtils.dpToPx(requireContext(), 200f)
            val realWidth = ScreenUtils.dpToPx(requireContext(), 200f)
            // Returning early when the size already matches avoids assigning layoutParams again
            // and requesting a needless layout pass.
            if (params != null && params.height == realHeight && params.width == realWidth) {
                // no need to set again
                return
            }
            params?.height = realHeight
            params?.width = realWidth
            binding?.qrImage?.layoutParams = params
        }

        fun setSmallQrSize() {
            val params = binding?.qrImage?.layoutParams
            val realHeight = ScreenUtils.dpToPx(requireContext(), 120f)
            val realWidth = ScreenUtils.dpToPx(requireContext(), 120f)
            if (params != null && params.height == realHeight && params.width == realWidth) {
                // no need to set again
                return
            }
            params?.height = realHeight
            params?.width = realWidth
            binding?.qrImage?.layoutParams = params
        }

        /**
         * Each instruction of the receiver-scan type requests a fresh QR code; neither the
         * instruction's content nor prevResult is read.
         */
        private val instructionListener = object : InstructionHandler() {
            override fun process(instruction: Instruction, prevResult: InstructionResult): InstructionResult {
                refreshQrCode()
                return InstructionResult(false, 6)
            }
        }

        /**
         * 更新二维码界面的大小
         */
        fun updateQrSize() {
            if (displayMetrics.heightPixels == 0 || displayMetrics.widthPixels == 0) {
                val wm = requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                wm.defaultDisplay.getRealMetrics(displayMetrics)
            }
            // With a real display height of 2400 px the threshold is 960 px. A window reported as
            // 800 px tall gets the 120dp image, and one reported as 1200 px gets 200dp.
            if (ScreenUtils.getScreenHeight(context) < displayMetrics.heightPixels * 0.4) {
                setSmallQrSize()
            } else {
                setLargeQrSize()
            }
        }

        private fun onRefreshClick(view: View?) {
            refreshQrCode()
        }
    }

    /**
     * This is the same activity-scoped instance QRCodeFragment uses, so a code requested here
     * reaches the child's bitmap observer.
     */
    private val viewModel: InviteViewModel by activityViewModels()

    override fun initView(view: View?) {
        initFragment()
        // This panel is the lifecycle owner here, so this observer lives only as long as the
        // panel, not the activity.
        viewModel.codeStatusLiveData.observe(this) {
            if (it == 6001004) {
                dismiss()
            }
        }
        hideDragView() // 二维码界面隐藏拖拽条
    }

    /**
     * Closes the enclosing COUIBottomSheetDialogFragment, and does nothing when the parent is
     * missing or of another type.
     */
    private fun dismiss() {
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }

    private fun initFragment() {
        // Using replace rather than add leaves a single QRCodeFragment in the content container.
        // commit is asynchronous, so the child's view exists only after the transaction runs.
        childFragmentManager.beginTransaction().replace(getContentResId(), QRCodeFragment()).commit()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to the panel also requests a new code, not just
        // the first showing.
        viewModel.obtainQrCode()
    }
}
