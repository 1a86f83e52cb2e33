// Stand-in for the COUI widget kit's recommended-card background: a rounded rectangle of one colour.
package com.garberex.appcompat.preference;

import android.graphics.drawable.GradientDrawable;

public class COUIRecommendedDrawable extends GradientDrawable {

    public COUIRecommendedDrawable(float radius, int color) {
        setShape(RECTANGLE);
        setCornerRadius(radius);
        setColor(color);
    }
}
