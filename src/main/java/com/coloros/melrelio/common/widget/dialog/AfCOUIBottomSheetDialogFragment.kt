/*
 * Creates the parent's bottom sheet dialog and, if it is a COUIBottomSheetDialog, stops it from
 * following window changes and sets its navigation color from the theme's navColor attribute.
 */
package com.coloros.melrelio.common.widget.dialog

import android.app.Dialog
import android.os.Bundle
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import theme.ColorAttrs
import color.ColorUtils2

class AfCOUIBottomSheetDialogFragment : COUIBottomSheetDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        (dialog as? COUIBottomSheetDialog)?.apply {
            setFollowWindowChange(false)
            setNavColor(ColorUtils2.getAttrColor(context, ColorAttrs.navColor))
        }
        return dialog
    }
}
