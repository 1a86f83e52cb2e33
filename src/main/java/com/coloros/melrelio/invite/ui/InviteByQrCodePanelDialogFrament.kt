/*
 * Shows a bottom-sheet alert dialog with a QR code from the activity-scoped InviteViewModel, above
 * text whose clickable link opens a download-QR dialog. The bitmap arrives through
 * qrBitmapLiveData, which is observed from onCreate and written into the binding that
 * onCreateDialog inflates. onResume, taps on the image and instruction 171008 each ask the view
 * model for a fresh code. The instruction listener is registered while the dialog is built and
 * removed in onDestroyView, which also clears the LiveData. The QR image switches between 200dp
 * and 120dp depending on window height compared with the real display height.
 */
package com.coloros.melrelio.invite.ui

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.coloros.melrelio.account.databinding.DialogBottomSheetQrCodeBinding
import com.coloros.familyguard.common.extension.getFamilyAppName
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.MultiClickFilter
import com.coloros.melrelio.common.utils.ScreenUtils
import com.coloros.melrelio.common.widget.attachWindowListener
import com.coloros.melrelio.instruction.InstructionHandler
import com.coloros.melrelio.instruction.InstructionManager
import com.coloros.melrelio.instruction.InstructionResult
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.invite.InviteManager
import com.coloros.melrelio.invite.viewmodel.InviteViewModel
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import app.resources2.InviteStringRes
import span.ClickableLinkSpan
import dialogres.DialogThemeRes
import dialogres.ViewIds
import commonres.AppStrings

class InviteByQrCodePanelDialogFrament : DialogFragment() {

    /**
     * activityViewModels shares this view model with the host activity, so the bitmap and its
     * reset in onDestroyView are visible beyond this fragment.
     */
    private val viewModel by activityViewModels<InviteViewModel>()

    /**
     * Null until onCreateDialog inflates it, and the observer and refreshInvite use it
     * null-safely, so a bitmap delivered before then is not shown.
     */
    private var binding: DialogBottomSheetQrCodeBinding? = null

    /**
     * Filled by updateQrSize only while both dimensions are still zero, then reused unchanged on
     * later calls.
     */
    private val displayMetrics = DisplayMetrics()

    private val instructionListener = object : InstructionHandler() {
        override fun process(instruction: Instruction, prevResult: InstructionResult): InstructionResult {
            refreshInvite()
            return InstructionResult(false, 6)
        }
    }

    /**
     * Requests a code only once the binding exists, i.e. after onCreateDialog has run.
     */
    private fun refreshInvite() {
        binding?.let {
            viewModel.obtainQrCode()
        }
    }

    /**
     * Sets the weight on LinearLayout or LinearLayoutCompat params, and reassigning layoutParams
     * makes the view apply the change; params of other types keep their values.
     */
    private fun View.setLayoutWeight(weight: Float) {
        with(layoutParams) {
            (this as? LinearLayout.LayoutParams)?.apply {
                this.weight = weight
            }
            (this as? LinearLayoutCompat.LayoutParams)?.apply {
                this.weight = weight
            }
            layoutParams = this
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateQrSize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null values, such as the one set in onDestroyView, are ignored, so they never clear an
        // image already shown.
        viewModel.qrBitmapLiveData.observe(this) { bitmap ->
            AppLog.d(TAG, "onCreate")
            if (bitmap != null) {
                binding?.qrImage?.setImageBitmap(bitmap)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        AppLog.d(TAG, "onCreateDialog")
        // Inflated here rather than in onCreateView because the root is handed to the alert
        // builder as its custom view.
        binding = DialogBottomSheetQrCodeBinding.inflate(layoutInflater)
        var dialog = activity?.let {
            COUIAlertDialogBuilder(
                it,
                DialogThemeRes.COUIAlertDialog_Bottom
            ).apply {
                setView(binding?.root)
                val dialogBuilder = this
                binding?.apply {
                    toolbar.title = getString(InviteStringRes.qrTitle)
                    toolbar.setIsTitleCenterStyle(true)

                    val additionText = getString(InviteStringRes.contentAddition)
                    var contentText = getString(InviteStringRes.scanQrcodeContent)
                    val familyName = getFamilyAppName(dialogBuilder.context)
                    contentText = String.format(contentText, familyName, additionText)
                    // The link covers the first occurrence of additionText; for example, an
                    // 8-character addition found at index 20 gives the span 20 to 28.
                    val start = contentText.indexOf(additionText)

                    val ssb = SpannableStringBuilder(contentText)
                    val span = object : ClickableLinkSpan(requireContext()) {
                        override fun onClick(widget: View) {
                            // The download dialog opens only when MultiClickFilter reports the tap
                            // as effective.
                            if (MultiClickFilter.isEffectiveClick()) {
                                InviteManager.showDownloadQrCodeDialog(getActivity())
                            }
                        }
                    }
                    ssb.setSpan(span, start, start + additionText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    titleText.text = ssb
                    // Without LinkMovementMethod the TextView would not pass touches to the
                    // ClickableLinkSpan, and the link would not react.
                    titleText.setMovementMethod(LinkMovementMethod.getInstance())
                    qrImage.setOnClickListener { refreshInvite() }
                }
                // Registered each time the dialog is built; the matching removal is in
                // onDestroyView.
                InstructionManager.instance.addListener(171008, instructionListener)

                // In multi-window mode the size is set right away; otherwise it is first adjusted
                // in onConfigurationChanged.
                if (requireActivity().isInMultiWindowMode) {
                    updateQrSize()
                }
            } .setNegativeButton(
                AppStrings.cancel,
                null
            )
        }?.show()

        // The builder's show() has already displayed the dialog, so its panels exist for the
        // lookups below.
        dialog?.apply {
            attachWindowListener()
        }
        // Weight 1 for content and 0 for buttons lets the content panel take the spare height
        // while the button row keeps its own size.
        dialog?.findViewById<View>(ViewIds.contentPanel)?.apply {
            setLayoutWeight(1.0f)
        }
        dialog?.findViewById<View>(ViewIds.buttonPanel)?.apply {
            setLayoutWeight(0.0f)
        }
        // Throws if the fragment has no activity, because the dialog then stays null.
        return dialog!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        InstructionManager.instance.removeListener(171008, instructionListener)
        // Clearing the shared LiveData keeps an old code from appearing the next time an observer
        // attaches.
        viewModel.qrBitmapLiveData.value = null
    }

    override fun onResume() {
        super.onResume()
        // A code is requested on every resume, including the first one after the dialog is
        // created.
        viewModel.obtainQrCode()
    }

    /**
     * Applies a 200dp square only when the current size differs, which avoids a needless relayout;
     * nothing is applied while the image has no params.
     */
    fun setLargeQrSize() {
        val layoutParams = binding?.qrImage?.layoutParams
        val qrImageHeight: Int = ScreenUtils.dpToPx(requireContext(), 200f)
        val qrImageWidth: Int = ScreenUtils.dpToPx(requireContext(), 200f)

        if (layoutParams == null ||
            layoutParams.height != qrImageHeight ||
            layoutParams.width != qrImageWidth) {
            layoutParams?.apply {
                height = qrImageHeight
                width = qrImageWidth
            }
            binding?.qrImage?.apply {
                setLayoutParams(layoutParams)
            }
        }

    }

    /**
     * Same steps as setLargeQrSize, with a 120dp square.
     */
    fun setSmallQrSize() {
        val layoutParams = binding?.qrImage?.layoutParams
        val qrImageHeight: Int = ScreenUtils.dpToPx(requireContext(), 120f)
        val qrImageWidth: Int = ScreenUtils.dpToPx(requireContext(), 120f)

        if (layoutParams == null ||
            layoutParams.height != qrImageHeight ||
            layoutParams.width != qrImageWidth) {
            layoutParams?.apply {
                height = qrImageHeight
                width = qrImageWidth
            }
            binding?.qrImage?.apply {
                setLayoutParams(layoutParams)
            }
        }
    }

    fun updateQrSize() {
        if (displayMetrics.heightPixels == 0 || displayMetrics.widthPixels == 0) {
            (requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                    .defaultDisplay.getRealMetrics(displayMetrics)
        }
        // Use the small QR code when the window is shorter than 40% of the real display height
        if (ScreenUtils.getScreenHeight(context) < displayMetrics.heightPixels * 0.4) {
            setSmallQrSize()
        } else {
            setLargeQrSize()
        }
    }

    companion object {
        private const val TAG = "InviteByQrCodePanelDialogFrament"
    }
}
