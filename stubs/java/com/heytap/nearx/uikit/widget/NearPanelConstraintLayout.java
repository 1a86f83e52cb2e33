// Stand-in for the NearX UI kit's panel layout (the root of the bottom sheet panel): a
// ConstraintLayout stacking a drag handle, the content, a divider and a bar of up to three buttons
// (left, centre, right; a button without text stays hidden, the bar too when all are). Its maximum
// height is the panel's maximum height; layoutAtMaxHeight makes it that tall.
package com.heytap.nearx.uikit.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.heytap.nearx.uikit.R;
import com.heytap.nearx.uikit.utils.NearPanelMultiWindowUtils;

public class NearPanelConstraintLayout extends ConstraintLayout {

    private ImageView dragView;
    private FrameLayout contentContainer;
    private View divider;
    private LinearLayout btnBarLayout;
    private Button leftButton;
    private Button centerButton;
    private Button rightButton;
    private boolean dividerVisible = true;

    public NearPanelConstraintLayout(Context context) {
        this(context, null);
    }

    public NearPanelConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearPanelConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        setMaxHeight(NearPanelMultiWindowUtils.getPanelMaxHeight(context,
                context.getResources().getConfiguration()));

        dragView = new ImageView(context);
        dragView.setId(View.generateViewId());
        LayoutParams dragLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dragLp.topToTop = LayoutParams.PARENT_ID;
        dragLp.startToStart = LayoutParams.PARENT_ID;
        dragLp.endToEnd = LayoutParams.PARENT_ID;
        dragLp.topMargin = Math.round(8 * density);
        addView(dragView, dragLp);

        contentContainer = new FrameLayout(context);
        contentContainer.setId(View.generateViewId());
        LayoutParams contentLp = new LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT);
        contentLp.topToBottom = dragView.getId();
        contentLp.startToStart = LayoutParams.PARENT_ID;
        contentLp.endToEnd = LayoutParams.PARENT_ID;
        contentLp.topMargin = Math.round(8 * density);
        addView(contentContainer, contentLp);

        divider = new View(context);
        divider.setId(View.generateViewId());
        divider.setBackgroundColor(context.getResources().getColor(R.color.NXcolor_navigation_divider, null));
        LayoutParams dividerLp = new LayoutParams(LayoutParams.MATCH_CONSTRAINT, Math.max(1, Math.round(density / 2)));
        dividerLp.topToBottom = contentContainer.getId();
        dividerLp.startToStart = LayoutParams.PARENT_ID;
        dividerLp.endToEnd = LayoutParams.PARENT_ID;
        addView(divider, dividerLp);
        divider.setVisibility(View.GONE);

        btnBarLayout = new LinearLayout(context);
        btnBarLayout.setId(View.generateViewId());
        btnBarLayout.setOrientation(LinearLayout.HORIZONTAL);
        btnBarLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams barLp = new LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT);
        barLp.topToBottom = divider.getId();
        barLp.startToStart = LayoutParams.PARENT_ID;
        barLp.endToEnd = LayoutParams.PARENT_ID;
        addView(btnBarLayout, barLp);
        leftButton = addBarButton(context);
        centerButton = addBarButton(context);
        rightButton = addBarButton(context);
        btnBarLayout.setVisibility(View.GONE);
    }

    private Button addBarButton(Context context) {
        Button button = new Button(context);
        button.setVisibility(View.GONE);
        btnBarLayout.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    /** Puts the panel's content view in (in place of any earlier one). */
    public void addContentView(View view) {
        contentContainer.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            contentContainer.addView(view);
        }
    }

    public View getDragView() {
        return dragView;
    }

    public void setDragViewDrawable(Drawable drawable) {
        dragView.setImageDrawable(drawable);
    }

    public View getDivider() {
        return divider;
    }

    public LinearLayout getBtnBarLayout() {
        return btnBarLayout;
    }

    public void setDividerVisibility(boolean visible) {
        dividerVisible = visible;
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        setBarButton(leftButton, text, listener);
    }

    public void setCenterButton(String text, View.OnClickListener listener) {
        setBarButton(centerButton, text, listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        setBarButton(rightButton, text, listener);
    }

    private void setBarButton(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** Shows the button bar (and its divider, if wanted) when any button has text. */
    public void addBottomButtonBarLayout() {
        boolean any = leftButton.getVisibility() == View.VISIBLE
                || centerButton.getVisibility() == View.VISIBLE
                || rightButton.getVisibility() == View.VISIBLE;
        btnBarLayout.setVisibility(any ? View.VISIBLE : View.GONE);
        divider.setVisibility(any && dividerVisible ? View.VISIBLE : View.GONE);
    }

    /** Lays the panel out at its maximum height. */
    public void layoutAtMaxHeight() {
        setMinHeight(getMaxHeight());
        requestLayout();
    }
}
