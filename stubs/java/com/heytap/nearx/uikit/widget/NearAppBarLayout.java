// Stand-in for the NearX UI kit's app bar layout: Material's AppBarLayout whose background stays a
// plain colour (a ColorDrawable, transparent unless set), as the kit's is: callers read its colour
// back (the web pages' fading toolbar). Material turns a colour background into a shape drawable;
// it is turned back here.
package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.shape.MaterialShapeDrawable;

public class NearAppBarLayout extends AppBarLayout {

    public NearAppBarLayout(Context context) {
        super(context);
        keepColorBackground();
    }

    public NearAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        keepColorBackground();
    }

    public NearAppBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        keepColorBackground();
    }

    private void keepColorBackground() {
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            return;
        }
        int color = Color.TRANSPARENT;
        if (background instanceof MaterialShapeDrawable && ((MaterialShapeDrawable) background).getFillColor() != null) {
            color = ((MaterialShapeDrawable) background).getFillColor().getDefaultColor();
        }
        setBackground(new ColorDrawable(color));
    }

    @Override
    public void setBackground(Drawable background) {
        if (background instanceof MaterialShapeDrawable && ((MaterialShapeDrawable) background).getFillColor() != null) {
            background = new ColorDrawable(((MaterialShapeDrawable) background).getFillColor().getDefaultColor());
        }
        super.setBackground(background);
    }
}
