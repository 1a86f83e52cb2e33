/*
 * Shows a NearRotatingSpinnerDialog as a DialogFragment. newInstance stores the title resource and
 * cancel flag in the arguments bundle. onCreateDialog reads them back from there, so they are
 * still available when the framework recreates the fragment.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.heytap.nearx.uikit.widget.dialog.NearRotatingSpinnerDialog

class VerifyRotatingFragment : DialogFragment() {

    companion object {

        val TAG: String = VerifyRotatingFragment::class.java.simpleName

        const val TITLE = "title"
        const val IS_CANCEL = "isCancel"

        fun newInstance(title: Int, isCancel: Boolean): VerifyRotatingFragment {
            val bundle = Bundle()
            val verifyRotatingFragment = VerifyRotatingFragment()
            bundle.putInt(TITLE, title)
            bundle.putBoolean(IS_CANCEL, isCancel)
            verifyRotatingFragment.arguments = bundle
            return verifyRotatingFragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Defaults to not cancelable when the flag is missing.
        val isCancel = requireArguments().getBoolean(IS_CANCEL, false)
        // On cancel the fragment dismisses itself, and it also finishes the host activity only
        // when that host is VerifySystemBasicMainActivity.
        return NearRotatingSpinnerDialog(requireContext(), isCancel, DialogInterface.OnCancelListener {
            dismiss()
            (activity as? VerifySystemBasicMainActivity)?.let { activity?.finish() }
        }).apply {
            arguments?.let {
                setTitle(requireArguments().getInt(TITLE))
            }
        }
    }

}
