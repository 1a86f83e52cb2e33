// Stand-in for the COUI widget kit's preference row: an AndroidX Preference that may show, at its
// end, an assignment text (in its own colour), a red dot and a jump arrow.
package com.garberex.appcompat.preference;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

public class COUIPreference extends Preference {

    private CharSequence assignment;
    private Integer assignmentColor;
    private boolean showJumpArrow;
    private boolean showRedDot;

    public COUIPreference(Context context) {
        super(context);
    }

    public COUIPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public COUIPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CharSequence getAssignment() {
        return assignment;
    }

    public void setAssignment(CharSequence text) {
        assignment = text;
        notifyChanged();
    }

    public void setAssignmentColor(int color) {
        assignmentColor = color;
        notifyChanged();
    }

    public void setShowJumpArrow(boolean show) {
        showJumpArrow = show;
        notifyChanged();
    }

    public void setShowRedDot(boolean show) {
        showRedDot = show;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        if (assignment == null && !showRedDot && !showJumpArrow) {
            return;
        }
        View frame = holder.findViewById(android.R.id.widget_frame);
        if (!(frame instanceof ViewGroup)) {
            return;
        }
        ViewGroup widgetFrame = (ViewGroup) frame;
        LinearLayout end = widgetFrame.findViewWithTag(COUIJumpPreference.class);
        if (end == null) {
            end = new LinearLayout(getContext());
            end.setTag(COUIJumpPreference.class);
            end.setGravity(Gravity.CENTER_VERTICAL);
            widgetFrame.addView(end, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        end.removeAllViews();
        float d = getContext().getResources().getDisplayMetrics().density;
        if (assignment != null && assignment.length() > 0) {
            TextView text = new TextView(getContext());
            text.setText(assignment);
            if (assignmentColor != null) {
                text.setTextColor(assignmentColor);
            }
            end.addView(text);
        }
        if (showRedDot) {
            View dot = new View(getContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.RED);
            dot.setBackground(circle);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Math.round(6 * d), Math.round(6 * d));
            lp.setMarginStart(Math.round(4 * d));
            end.addView(dot, lp);
        }
        if (showJumpArrow) {
            ImageView arrow = new ImageView(getContext());
            arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), androidx.appcompat.R.drawable.abc_ic_arrow_drop_right_black_24dp));
            arrow.setAlpha(0.5f);
            end.addView(arrow);
        }
        widgetFrame.setVisibility(end.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
