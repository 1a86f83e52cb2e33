// Stand-in for the COUI widget kit's full-page statement: one column (its first child) of a title, the
// scrolling statement text (getAppStatement, at most setStatementMaxHeight high), a main button and an
// exit text button; the button listener is told which was pressed.
package com.garberex.appcompat.statement;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class COUIFullPageStatement extends LinearLayout {

    public interface OnButtonClickListener {
        void onBottomButtonClick();

        void onExitButtonClick();
    }

    /** The button listener under its obfuscated name. */
    public interface f_2 extends OnButtonClickListener {
    }

    private final TextView titleView;
    private final TextView appStatement;
    private final Button button;
    private final Button exitButton;
    private OnButtonClickListener listener;
    private int statementMaxHeight;

    public COUIFullPageStatement(Context context) {
        this(context, null);
    }

    public COUIFullPageStatement(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public COUIFullPageStatement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int pad = Math.round(24 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad / 2);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        column.addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ScrollView scroll = new ScrollView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                if (statementMaxHeight > 0) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                            Math.min(statementMaxHeight, MeasureSpec.getSize(heightMeasureSpec)), MeasureSpec.AT_MOST);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        appStatement = new TextView(context);
        appStatement.setPadding(0, pad / 2, 0, pad / 2);
        scroll.addView(appStatement);
        column.addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        button = new Button(context);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBottomButtonClick();
            }
        });
        column.addView(button, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        exitButton = new Button(context, null, android.R.attr.borderlessButtonStyle);
        exitButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onExitButtonClick();
            }
        });
        column.addView(exitButton, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The statement text's greatest height, in pixels. */
    public void setStatementMaxHeight(int height) {
        statementMaxHeight = height;
        requestLayout();
    }

    public TextView getAppStatement() {
        return appStatement;
    }

    public void setAppStatement(CharSequence text) {
        appStatement.setText(text);
    }

    public CharSequence getTitleText() {
        return titleView.getText();
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    public CharSequence getButtonText() {
        return button.getText();
    }

    public void setButtonText(CharSequence text) {
        button.setText(text);
    }

    public CharSequence getExitButtonText() {
        return exitButton.getText();
    }

    public void setExitButtonText(CharSequence text) {
        exitButton.setText(text);
    }

    public void setButtonListener(OnButtonClickListener l) {
        listener = l;
    }
}
