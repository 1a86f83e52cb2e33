/*
 * A vertical button column that inflates the same item layout twice, hides the spacer in each
 * copy, gives the top and bottom copies their own icons, and stacks them. Both icons are tinted
 * with the color from ColorUtils2.getBackgroundColor only on a configuration change. Construction
 * sets the images with no tint. Tinting errors are logged rather than thrown.
 */
package com.coloros.melrelio.map.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.coloros.melrelio.common.log.AppLog;
import com.coloros.melrelio.common.utils.ColorUtils2;
import com.coloros.melrelio.map.LayoutIds;
import com.coloros.melrelio.map.MapDrawables;
import com.coloros.melrelio.map.MapIds;

public class FloatButton extends LinearLayout {
    private final View topView;
    private ImageView topIcon;
    private final View bottomView;
    private ImageView bottomIcon;
    /**
     * Kept for tintIconColor, which reads the tint color through this context.
     */
    private Context context;

    public FloatButton(Context context) {
        this(context, null);
    }

    private void tintIconColor() {
        try {
            int color = ColorUtils2.getBackgroundColor(this.context);
            topIcon.setImageTintList(ColorStateList.valueOf(color));
            bottomIcon.setImageTintList(ColorStateList.valueOf(color));
        } catch (Exception exception) {
            AppLog.e("FloatButton", "tintIconColor exception: " + exception);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        tintIconColor();
    }

    public FloatButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("InflateParams")
    public FloatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        // Inflating with a null root leaves out the item root's layout attributes. addView then
        // gives each item the default LinearLayout params for this vertical layout: match-parent
        // width and wrap-content height.
        topView = LayoutInflater.from(context).inflate(LayoutIds.FLOAT_BUTTON_ITEM, null);
        // The spacer is hidden in both copies, so the two items sit directly against each other.
        topView.findViewById(MapIds.ID_SPACER).setVisibility(GONE);
        topIcon = topView.findViewById(MapIds.ID_ICON);
        topIcon.setImageResource(MapDrawables.TOP_ICON);
        addView(topView);
        bottomView = LayoutInflater.from(context).inflate(LayoutIds.FLOAT_BUTTON_ITEM, null);
        bottomView.findViewById(MapIds.ID_SPACER).setVisibility(GONE);
        bottomIcon = bottomView.findViewById(MapIds.ID_ICON);
        bottomIcon.setImageResource(MapDrawables.BOTTOM_ICON);
        addView(bottomView);
    }
}
