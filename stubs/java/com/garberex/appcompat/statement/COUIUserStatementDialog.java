// Stand-in for the COUI widget kit's user statement dialog: a bottom sheet showing the app's logo
// (B0), name (y0), title (E0), the statement (D0), the protocol line with its links (C0), a main
// button (z0) and an exit button (A0); the listener (f_2) is told which button was pressed.
package com.garberex.appcompat.statement;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garberex.appcompat.panel.COUIBottomSheetDialog;

public class COUIUserStatementDialog extends COUIBottomSheetDialog {

    public interface f_2 {
        void onBottomButtonClick();

        void onExitButtonClick();
    }

    private final ImageView logo;
    private final TextView appName;
    private final TextView title;
    private final TextView statement;
    private final TextView protocol;
    private final Button button;
    private final Button exitButton;
    private f_2 listener;

    public COUIUserStatementDialog(Context context) {
        this(context, 0);
    }

    public COUIUserStatementDialog(Context context, int theme) {
        super(context, theme);
        Context c = getContext();
        int pad = Math.round(24 * c.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, 0, pad, pad / 2);
        logo = new ImageView(c);
        root.addView(logo, new LinearLayout.LayoutParams(pad * 2, pad * 2));
        appName = new TextView(c);
        appName.setGravity(Gravity.CENTER);
        root.addView(appName, wrap());
        title = new TextView(c);
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        root.addView(title, wrap());
        ScrollView scroll = new ScrollView(c);
        statement = new TextView(c);
        statement.setMovementMethod(LinkMovementMethod.getInstance());
        statement.setPadding(0, pad / 2, 0, pad / 2);
        scroll.addView(statement);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        protocol = new TextView(c);
        protocol.setMovementMethod(LinkMovementMethod.getInstance());
        protocol.setTextSize(12);
        root.addView(protocol, wrap());
        button = new Button(c);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBottomButtonClick();
            }
            dismiss();
        });
        root.addView(button, wrap());
        exitButton = new Button(c, null, android.R.attr.borderlessButtonStyle);
        exitButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onExitButtonClick();
            }
            dismiss();
        });
        root.addView(exitButton, wrap());
        setContentView(root);
        getBehavior().setDraggable(false);
    }

    private static LinearLayout.LayoutParams wrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void B0(Drawable drawable) {
        logo.setImageDrawable(drawable);
    }

    public void y0(CharSequence name) {
        appName.setText(name);
    }

    public void E0(int titleRes) {
        title.setText(titleRes);
    }

    public void D0(CharSequence text) {
        statement.setText(text);
    }

    public void C0(CharSequence text) {
        protocol.setText(text);
    }

    public void z0(CharSequence text) {
        button.setText(text);
    }

    public void A0(CharSequence text) {
        exitButton.setText(text);
    }

    public void setOnButtonClickListener(f_2 l) {
        listener = l;
    }
}
