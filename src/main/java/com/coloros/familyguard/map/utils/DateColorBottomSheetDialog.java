package com.coloros.familyguard.map.utils;

import android.content.Context;

import com.garberex.appcompat.dialog.panel.COUIBottomSheetDialog;

/**
 * BottomSheetDialog with date color.
 * <p>
 * Simple encapsulation by inheriting from COUIBottomSheetDialog.
 */
public class DateColorBottomSheetDialog extends COUIBottomSheetDialog {

    /**
     * Encapsulate the parent class constructor.
     */
    protected DateColorBottomSheetDialog(Context context) {
        super(context);
    }
}
