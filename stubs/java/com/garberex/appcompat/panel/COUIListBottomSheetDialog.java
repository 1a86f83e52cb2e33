// Stand-in for the COUI widget kit's list bottom sheet dialog: a COUIBottomSheetDialog.
package com.garberex.appcompat.panel;

import android.content.Context;

public class COUIListBottomSheetDialog extends COUIBottomSheetDialog {

    public COUIListBottomSheetDialog(Context context) {
        super(context);
    }

    public COUIListBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }
}
