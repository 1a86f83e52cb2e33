/*
 * Passes this bottom sheet's dismissal, after the base class handles it, to each child fragment
 * that implements DismissListener.
 */
package com.coloros.melrelio.invite.ui

import android.content.DialogInterface

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment

class DismissBottomSheetDialogFragment : COUIBottomSheetDialogFragment() {
    interface DismissListener {
        fun onDismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        childFragmentManager.fragments.forEach  {
            (it as? DismissListener)?.onDismiss()
        }
    }
}
