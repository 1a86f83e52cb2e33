/*
 * Shows an invite QR code inside a bottom-sheet panel, with the panel and its child fragment
 * sharing one activity-scoped InviteViewModel. The panel puts QRCodeFragment into its content
 * container, requests a fresh code on every resume, and closes the enclosing bottom sheet when the
 * code status becomes 6001004. The child draws each non-null bitmap from qrBitmapLiveData and
 * builds a description with a tappable download link. It asks for a new code when the image is
 * tapped or when an instruction of TYPE_RECEIVER_SCAN_INSTRUCTION arrives while its view exists.
 * It switches the image between 120dp and 200dp squares depending on how the window height
 * compares with the real display height.
 */
package com.coloros.melrelio.invite.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.activityViewModels
import app.resources2.InviteStringRes
import com.coloros.melrelio.account.databinding.DialogBottomSheetQrCodeBinding
import com.coloros.familyguard.common.extension.getFamilyAppName
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.melrelio.common.utils.ScreenUtils
import com.coloros.melrelio.instruction.InstructionHandler
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.invite.InviteManager
import com.coloros.melrelio.invite.viewmodel.InviteViewModel
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import span.ClickableLinkSpan

class InviteByQrCodePanelFragment : Hilt_InviteByQrCodePanelFragment() {

    class QRCodeFragment : Hilt_InviteByQrCodePanelFragment_QRCodeFragment() {
        private var binding: DialogBottomSheetQrCodeBinding? = null
        private val viewModel by activityViewModels<InviteViewModel>()
        private val displayMetrics: DisplayMetrics = DisplayMetrics()
        /**
         * Every instruction delivered for the registered type triggers a refresh and gets the same
         * fixed result back, whatever prevResult holds.
         */
        private val instructionHandler = object : InstructionHandler() {
            override fun process(
                instruction: Instruction,
                prevResult: InstructionResult
            ): InstructionResult {
                refreshQrCode()
                return InstructionResult(false, 6)
            }
        }

        /**
         * Only asks the view model for a code once a view has been inflated, so the image has
         * somewhere to show the result.
         */
        private fun refreshQrCode() {
            if (binding != null) {
                viewModel.obtainQrCode()
            }
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            // attachToParent is false because the fragment manager adds the returned root to the
            // container itself.
            binding = DialogBottomSheetQrCodeBinding.inflate(inflater, container, false)
            return binding?.root
        }

        override fun onDestroyView() {
            super.onDestroyView()
            // Unregistering stops scan instructions from reaching this fragment once its view is
            // gone. Clearing the bitmap leaves a recreated view empty until a new code arrives,
            // because the observer ignores null.
            InstructionManager.removeListener(TYPE_RECEIVER_SCAN_INSTRUCTION, instructionHandler)
            viewModel.qrBitmapLiveData.value = null
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Tied to the view lifecycle, so updates stop when the view is destroyed and resume
            // for a new view.
            viewModel.qrBitmapLiveData.observe(viewLifecycleOwner) {
                if (it != null) {
                    binding?.qrImage?.setImageBitmap(it)
                }
            }
            binding?.run {
                toolbar.title = getString(InviteStringRes.qr_code_panel_title)
                toolbar.setIsTitleCenterStyle(true)
                val appName = getStringWithAppName(context, InviteStringRes.download_app_link)
                val contentFormat = getString(InviteStringRes.scan_qrcode_content_new)
                val desStr = String.format(contentFormat, getFamilyAppName(context), appName)
                // The link range starts at the first match of appName in the formatted text. For
                // example, an appName of length 5 found at index 20 gives a span covering 20 to
                // 25.
                val start = desStr.indexOf(appName)
                val spanString = SpannableStringBuilder(desStr)
                spanString.setSpan(object : ClickableLinkSpan(requireContext()) {
                    override fun onClick(widget: View) {
                        InviteManager.showDownloadQrCodeDialog(activity)
                    }
                }, start, start + appName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                titleText.text = spanString
                // A ClickableSpan only receives taps when the TextView uses a link movement
                // method.
                titleText.movementMethod = LinkMovementMethod.getInstance()
                qrImage.setOnClickListener { refreshQrCode() }
            }
            // Registered after the view is set up, so a refresh triggered by an instruction finds
            // a binding.
            InstructionManager.addListener(TYPE_RECEIVER_SCAN_INSTRUCTION, instructionHandler)
            // At creation the size is adjusted only in multi-window mode; otherwise the layout's
            // size stays until a configuration change.
            if (requireActivity().isInMultiWindowMode) {
                updateQrSize()
            }
        }

        override fun onConfigurationChanged(newConfig: Configuration) {
            super.onConfigurationChanged(newConfig)
            updateQrSize()
        }

        /**
         * The real display metrics are cached in the field on the first call. For example, a real
         * height of 2400px gives a threshold of 960. A window height of 800 is below that, so the
         * 120dp size is used; a full-height window gets 200dp.
         */
        fun updateQrSize() {
            // Read the real display size once
            if (displayMetrics.heightPixels == 0 || displayMetrics.widthPixels == 0) {
                (requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                    .defaultDisplay.getRealMetrics(displayMetrics)
            }
            // Update qr image size when window height is too small
            if (ScreenUtils.getScreenHeight(context) < displayMetrics.heightPixels * 0.4) {
                applySmallQrSize()
            } else {
                applyLargeQrSize()
            }
        }

        fun applySmallQrSize() {
            val layoutParams = binding?.qrImage?.layoutParams
            val qrSizeHeight =
                ScreenUtils.dpToPx(requireContext(), PHONE_QRSIZE_HEIGHT).toInt()
            val qrSizeWidth = ScreenUtils.dpToPx(requireContext(), PHONE_QRSIZE_WIDTH).toInt()
            // Layout params are reassigned only when the size differs, which avoids a relayout on
            // repeated calls.
            if (layoutParams?.height != qrSizeHeight || layoutParams.width != qrSizeWidth) {
                layoutParams?.height = qrSizeHeight
                layoutParams?.width = qrSizeWidth
                binding?.qrImage?.layoutParams = layoutParams
            }
        }

        fun applyLargeQrSize() {
            val layoutParams = binding?.qrImage?.layoutParams
            val qrSizeHeight =
                ScreenUtils.dpToPx(requireContext(), PORTRAIT_QRSIZE_HEIGHT).toInt()
            val qrSizeWidth =
                ScreenUtils.dpToPx(requireContext(), PORTRAIT_QRSIZE_WIDTH).toInt()
            if (layoutParams?.height != qrSizeHeight || layoutParams.width != qrSizeWidth) {
                layoutParams?.height = qrSizeHeight
                layoutParams?.width = qrSizeWidth
                binding?.qrImage?.layoutParams = layoutParams
            }
        }

        companion object {
            private const val PHONE_QRSIZE_HEIGHT = 120f
            private const val PHONE_QRSIZE_WIDTH = 120f
            private const val PORTRAIT_QRSIZE_HEIGHT = 200f
            private const val PORTRAIT_QRSIZE_WIDTH = 200f
        }
    }

    companion object {
        /**
         * The same type is used to register and remove the child's instruction handler.
         */
        private const val TYPE_RECEIVER_SCAN_INSTRUCTION = 0x29c00
    }

    private val viewModel by activityViewModels<InviteViewModel>()

    private fun initFragment() {
        // replace rather than add, so calling this again swaps in a new child instead of stacking
        // another one.
        childFragmentManager.beginTransaction()
            .replace(
                contentResId, QRCodeFragment()
            )
            .commit()
    }

    override fun initView(rootView: View) {
        initFragment()
        // Observed with the panel's own lifecycle, so status changes are handled while the panel
        // is alive.
        viewModel.codeStatusLiveData.observe(this) {
            // Dismiss the panel on status 6001004
            if (it == 6001004) {
                dismiss()
            }
        }
        hideDragView()
    }

    override fun onResume() {
        super.onResume()
        // Each return to the foreground requests a new code, so the displayed code is refreshed
        // after the panel is paused.
        viewModel.obtainQrCode()
    }

    /**
     * Closes the parent only when it is a COUIBottomSheetDialogFragment; otherwise the call does
     * nothing.
     */
    private fun dismiss() {
        (parentFragment as? COUIBottomSheetDialogFragment)?.run {
            dismiss()
        }
    }
}
