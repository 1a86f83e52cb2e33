/*
 * Host activities implement this so invite flows can open the input invite dialog.
 */
package com.coloros.melrelio.invite.ui

interface InputInviteDialogListener {
    fun showInputInviteDialog(code: String? = null)

}
