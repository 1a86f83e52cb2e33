// Stand-in for the COUI widget kit's bottom sheet behaviour: Material's BottomSheetBehavior.
package com.garberex.appcompat.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class COUIBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    private COUIPanelDragListener pullDownListener;

    public COUIBottomSheetBehavior() {
        super();
    }

    public COUIBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Asked when the user drags the sheet down to close it: true keeps it open (the sheet springs
     * back), false lets it close.
     */
    public void D(COUIPanelDragListener listener) {
        pullDownListener = listener;
    }

    public COUIPanelDragListener getPullDownListener() {
        return pullDownListener;
    }

    /** The same listener under the name the share-screen panel calls. */
    public void setPanelDragListener(COUIPanelDragListener listener) {
        D(listener);
    }
}
