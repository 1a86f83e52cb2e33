// Stand-in for the COUI widget kit's panel content layout: a vertical LinearLayout holding the drag
// handle with the panel's content under it (the content's parent; its first child is the handle, which
// callers hide), a divider and the button bar (button2 left, button3 centre, button1 right), as the
// kit's panels have.
package com.garberex.appcompat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class COUIPanelContentLayout extends LinearLayout {

    private final ImageView dragView;
    private final LinearLayout contentContainer;
    private final View divider;
    private final COUIButtonBarLayout btnBarLayout;

    public COUIPanelContentLayout(Context context) {
        this(context, null);
    }

    public COUIPanelContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float d = context.getResources().getDisplayMetrics().density;
        dragView = new ImageView(context);
        GradientDrawable handle = new GradientDrawable();
        handle.setColor(0x33000000);
        handle.setCornerRadius(2 * d);
        handle.setSize(Math.round(32 * d), Math.round(4 * d));
        dragView.setImageDrawable(handle);
        LayoutParams dragLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dragLp.gravity = Gravity.CENTER_HORIZONTAL;
        dragLp.topMargin = Math.round(8 * d);
        dragLp.bottomMargin = Math.round(8 * d);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(VERTICAL);
        contentContainer.addView(dragView, dragLp);
        addView(contentContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        divider = new View(context);
        divider.setBackgroundColor(0x1F000000);
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, Math.round(d / 2))));
        btnBarLayout = new COUIButtonBarLayout(context);
        btnBarLayout.setOrientation(HORIZONTAL);
        btnBarLayout.setVisibility(GONE);
        divider.setVisibility(GONE);
        int[] ids = {android.R.id.button2, android.R.id.button3, android.R.id.button1};
        for (int id : ids) {
            Button b = new Button(context, null, android.R.attr.borderlessButtonStyle);
            b.setId(id);
            b.setVisibility(GONE);
            btnBarLayout.addView(b, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(btnBarLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public ImageView getDragView() {
        return dragView;
    }

    public COUIButtonBarLayout getBtnBarLayout() {
        return btnBarLayout;
    }

    public LinearLayout getContentContainer() {
        return contentContainer;
    }

    public Drawable getDragViewDrawable() {
        return dragView.getDrawable();
    }

    public void setDragViewDrawable(Drawable drawable) {
        dragView.setImageDrawable(drawable);
    }

    public void setDividerVisibility(boolean visible) {
        divider.setVisibility(visible && btnBarLayout.getVisibility() == VISIBLE ? VISIBLE : GONE);
    }

    /** Shows the button with the given id (button1/2/3) with this text and click listener. */
    public void setButton(int id, CharSequence text, View.OnClickListener listener) {
        Button b = btnBarLayout.findViewById(id);
        b.setText(text);
        b.setOnClickListener(listener);
        b.setVisibility(VISIBLE);
        btnBarLayout.setVisibility(VISIBLE);
        divider.setVisibility(VISIBLE);
    }

    public void setContent(View content) {
        contentContainer.removeViews(1, contentContainer.getChildCount() - 1);
        if (content != null) {
            contentContainer.addView(content);
        }
    }
}
