// Stand-in for the COUI widget kit's clickable span (widget.b, obfuscated): a ClickableSpan drawn in
// the theme's accent colour, without underline; subclasses say what a click does.
package com.garberex.appcompat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class b extends ClickableSpan {

    private final int linkColor;

    public b(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        linkColor = a.getColor(0, 0xFF2D7CF6);
        a.recycle();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(linkColor);
        ds.setUnderlineText(false);
    }
}
