// Stand-in for the COUI widget kit's text view helper (a.u, obfuscated): a(textView) gives a text
// button the theme's pressed feedback (selectable item background).
package com.garberex.appcompat.a;

import android.content.res.TypedArray;
import android.widget.TextView;

public class u {

    public static void a(TextView textView) {
        TypedArray a = textView.getContext().obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        textView.setBackground(a.getDrawable(0));
        a.recycle();
        textView.setClickable(true);
    }
}
