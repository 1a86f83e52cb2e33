// Stand-in for the NearX UI kit's edit text: the COUI kit stand-in's edit text (an AppCompat edit
// text with the optional clear button that setFastDeletable turns on).
package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garberex.appcompat.edittext.COUIEditText;

public class NearEditText extends COUIEditText {

    public NearEditText(Context context) {
        super(context);
    }

    public NearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
