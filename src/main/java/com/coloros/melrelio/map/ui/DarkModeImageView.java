/*
 * An image view that tints its image with the color from ColorUtils2.getBackgroundColor, first
 * during construction and again after every configuration change, such as a switch between light
 * and dark mode. The tint is applied as a single-color ColorStateList. Any exception during
 * tinting is logged and does not propagate.
 */
package com.coloros.melrelio.map.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.coloros.melrelio.common.log.AppLog;
import com.coloros.melrelio.common.utils.ColorUtils2;

public class DarkModeImageView extends AppCompatImageView {

    private Context context;

    /**
     * Every constructor ends in the three-argument one, which is the only place the tint is first
     * applied.
     */
    public DarkModeImageView(Context context) {
        this(context, null);
    }

    private void tintIconColor() {
        try {
            setImageTintList(ColorStateList.valueOf(ColorUtils2.getBackgroundColor(context)));
        } catch (Exception exception) {
            AppLog.e("DarkModeImageView", "tintIconColor exception: " + exception);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        tintIconColor();
    }

    public DarkModeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DarkModeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be assigned before tintIconColor runs, because the tint color is read through this
        // field.
        this.context = context;
        tintIconColor();
    }
}
