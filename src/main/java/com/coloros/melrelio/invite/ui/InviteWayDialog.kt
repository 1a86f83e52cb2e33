/*
 * A bottom-sheet dialog that passes null to its superclass and stores one listener whose interface
 * declares no methods.
 */
package com.coloros.melrelio.invite.ui

import com.garberex.appcompat.panel.COUIBottomSheetDialog

class InviteWayDialog protected constructor() : COUIBottomSheetDialog(null) {
    private var listener: InviteWayDialogListener? = null
    interface InviteWayDialogListener {

    }

    fun setOnclickListener(listener: InviteWayDialogListener) {
        this.listener = listener
    }
}
