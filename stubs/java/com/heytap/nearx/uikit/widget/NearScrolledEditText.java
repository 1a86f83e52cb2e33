// Stand-in for the NearX UI kit's scrolling edit text: a NearEditText whose lines scroll inside it.
package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;

public class NearScrolledEditText extends NearEditText {

    public NearScrolledEditText(Context context) {
        this(context, null);
    }

    public NearScrolledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public NearScrolledEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}
