// Stand-in for the COUI widget kit's bottom sheet behaviour under its older package (dialog.panel),
// with the obfuscated names its callers use: a = pull-down listener, b = set the state.
package com.garberex.appcompat.dialog.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garberex.appcompat.panel.COUIPanelDragListener;

public class COUIBottomSheetBehavior<V extends View> extends com.garberex.appcompat.panel.COUIBottomSheetBehavior<V> {

    public COUIBottomSheetBehavior() {
        super();
    }

    public COUIBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asked when the sheet is dragged down to close: true keeps it open. */
    public void a(COUIPanelDragListener listener) {
        D(listener);
    }

    /** Moves the sheet to a state (BottomSheetBehavior.STATE_*). */
    public void b(int state) {
        setState(state);
    }
}
