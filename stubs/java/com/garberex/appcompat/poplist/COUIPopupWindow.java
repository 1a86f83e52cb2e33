// Stand-in for the COUI widget kit's pop-up window: a platform PopupWindow wrapping its content;
// h(true) makes a touch outside dismiss it.
package com.garberex.appcompat.poplist;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class COUIPopupWindow extends PopupWindow {

    public COUIPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void h(boolean dismissOnTouchOutside) {
        setOutsideTouchable(dismissOnTouchOutside);
        setFocusable(dismissOnTouchOutside);
    }
}
