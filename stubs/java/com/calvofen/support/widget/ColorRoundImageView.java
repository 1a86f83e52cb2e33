// Stand-in for the older Color UI kit's round image view: an image view clipped to a circle.
package com.calvofen.support.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

public class ColorRoundImageView extends AppCompatImageView {

    public ColorRoundImageView(Context context) {
        this(context, null);
    }

    public ColorRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }
}
