// Stand-in for the COUI widget kit's single-line input card: a COUIInputView.
package com.garberex.appcompat.edittext;

import android.content.Context;
import android.util.AttributeSet;

public class COUICardSingleInputView extends COUIInputView {

    public COUICardSingleInputView(Context context) {
        super(context);
    }

    public COUICardSingleInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUICardSingleInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
