// Stand-in for the COUI widget kit's toolbar: an AndroidX Toolbar whose title can be centred
// (setIsTitleCenterStyle), as the kit's is.
package com.garberex.appcompat.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class COUIToolbar extends Toolbar {

    private TextView centerTitle;
    private boolean titleCenter;

    public COUIToolbar(Context context) {
        super(context);
    }

    public COUIToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Centres the title (true) or puts it back at the start (false). */
    public void setIsTitleCenterStyle(boolean center) {
        if (center == titleCenter) {
            return;
        }
        CharSequence title = getTitle();
        titleCenter = center;
        if (center) {
            if (centerTitle == null) {
                centerTitle = new TextView(getContext());
                centerTitle.setSingleLine(true);
                centerTitle.setTextAppearance(androidx.appcompat.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title);
                LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                addView(centerTitle, lp);
            }
            centerTitle.setVisibility(VISIBLE);
            super.setTitle(null);
            centerTitle.setText(title);
        } else {
            if (centerTitle != null) {
                centerTitle.setVisibility(GONE);
            }
            super.setTitle(title);
        }
    }

    public boolean getIsTitleCenterStyle() {
        return titleCenter;
    }

    @Override
    public void setTitle(CharSequence title) {
        if (titleCenter) {
            centerTitle.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public CharSequence getTitle() {
        return titleCenter ? centerTitle.getText() : super.getTitle();
    }

    /** The toolbar's menu row as the kit exposes it (the callers colour single items through it). */
    public COUIActionMenuView getMenuView() {
        return new COUIActionMenuView(this);
    }
}
