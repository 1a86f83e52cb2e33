// Stand-in for the COUI widget kit's alert controller (dialog.app.AlertController): it holds what an
// alert dialog shows (icon, title or custom title, message, custom view, list, up to three buttons)
// and, in installContent, builds that content into the dialog's window; a button click calls its
// listener (or sends its message) and dismisses the dialog.
package com.garberex.appcompat.dialog.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

public class AlertController {

    protected final Context context;
    protected final DialogInterface dialog;
    protected final Window window;
    private CharSequence title;
    private View customTitleView;
    private CharSequence message;
    private Drawable icon;
    private int iconId;
    private View view;
    private int viewLayoutResId;
    private boolean viewSpacingSpecified;
    private int viewSpacingLeft;
    private int viewSpacingTop;
    private int viewSpacingRight;
    private int viewSpacingBottom;
    private final CharSequence[] buttonText = new CharSequence[3];
    private final DialogInterface.OnClickListener[] buttonListener = new DialogInterface.OnClickListener[3];
    private final Message[] buttonMessage = new Message[3];
    private final Drawable[] buttonIcon = new Drawable[3];
    private final Button[] buttons = new Button[3];
    private int buttonPanelLayoutHint;
    private ListAdapter adapter;
    private int checkedItem = -1;
    private ListView listView;
    private ScrollView scrollView;

    public AlertController(Context context, DialogInterface dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
    }

    private static int index(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return 0;
            case DialogInterface.BUTTON_NEGATIVE:
                return 1;
            case DialogInterface.BUTTON_NEUTRAL:
                return 2;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setCustomTitle(View customTitleView) {
        this.customTitleView = customTitleView;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setIcon(int resId) {
        iconId = resId;
        icon = null;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        iconId = 0;
    }

    public void setView(int layoutResId) {
        view = null;
        viewLayoutResId = layoutResId;
        viewSpacingSpecified = false;
    }

    public void setView(View view) {
        this.view = view;
        viewLayoutResId = 0;
        viewSpacingSpecified = false;
    }

    public void setView(View view, int left, int top, int right, int bottom) {
        this.view = view;
        viewLayoutResId = 0;
        viewSpacingSpecified = true;
        viewSpacingLeft = left;
        viewSpacingTop = top;
        viewSpacingRight = right;
        viewSpacingBottom = bottom;
    }

    /** How the buttons are laid out: 0 side by side, 1 one under another. */
    public void setButtonPanelLayoutHint(int layoutHint) {
        buttonPanelLayoutHint = layoutHint;
    }

    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg,
            Drawable icon) {
        int i = index(whichButton);
        buttonText[i] = text;
        buttonListener[i] = listener;
        buttonMessage[i] = msg;
        buttonIcon[i] = icon;
    }

    /** The list the dialog shows, with the item checked at start (-1 for none). */
    public void setAdapter(ListAdapter adapter, int checkedItem) {
        this.adapter = adapter;
        this.checkedItem = checkedItem;
    }

    public Button getButton(int whichButton) {
        return buttons[index(whichButton)];
    }

    public ListView getListView() {
        if (listView == null && adapter != null) {
            listView = new ListView(context);
        }
        return listView;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    /** Builds the content into the dialog's window. */
    public void installContent() {
        // The whole layout is built in code with fixed sizes (24 dp padding, an 18 sp bold title,
        // borderless buttons). AppCompat's AlertController instead inflates a layout named by the
        // dialog theme, so theme styling has no effect on this stub.
        int pad = Math.round(24 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(0, pad, 0, pad / 3);
        if (customTitleView != null) {
            root.addView(customTitleView);
        } else if (title != null && title.length() > 0) {
            LinearLayout titleRow = new LinearLayout(context);
            titleRow.setGravity(Gravity.CENTER_VERTICAL);
            titleRow.setPadding(pad, 0, pad, pad / 3);
            if (icon != null || iconId != 0) {
                ImageView iconView = new ImageView(context);
                if (icon != null) {
                    iconView.setImageDrawable(icon);
                } else {
                    iconView.setImageResource(iconId);
                }
                titleRow.addView(iconView);
            }
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleRow.addView(titleView);
            root.addView(titleRow);
        }
        if (message != null) {
            scrollView = new ScrollView(context);
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setPadding(pad, 0, pad, pad / 3);
            scrollView.addView(messageView);
            root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        if (adapter != null) {
            ListView list = getListView();
            list.setAdapter(adapter);
            if (checkedItem >= 0) {
                list.setItemChecked(checkedItem, true);
                list.setSelection(checkedItem);
            }
            root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        View custom = view != null ? view
                : viewLayoutResId != 0 ? LayoutInflater.from(context).inflate(viewLayoutResId, root, false) : null;
        if (custom != null) {
            if (viewSpacingSpecified) {
                custom.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
            }
            if (custom.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.getParent()).removeView(custom);
            }
            root.addView(custom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(buttonPanelLayoutHint == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.END);
        bar.setPadding(pad / 3, 0, pad / 3, 0);
        int[] which = {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE};
        for (int w : which) {
            final int i = index(w);
            // A button is added whenever its text is non-null, even if that text is empty.
            // AppCompat hides a button whose text is empty and that has no icon.
            if (buttonText[i] == null && buttonIcon[i] == null) {
                continue;
            }
            Button b = new Button(context, null, android.R.attr.borderlessButtonStyle);
            b.setText(buttonText[i]);
            if (buttonIcon[i] != null) {
                b.setCompoundDrawablesRelativeWithIntrinsicBounds(buttonIcon[i], null, null, null);
            }
            // The click calls the listener directly and then dismisses at once. AppCompat's
            // controller instead passes the click and the dismiss through a Handler as messages,
            // so they run later on the main thread.
            b.setOnClickListener(v -> {
                if (buttonListener[i] != null) {
                    buttonListener[i].onClick(dialog, w);
                } else if (buttonMessage[i] != null) {
                    Message.obtain(buttonMessage[i]).sendToTarget();
                }
                dialog.dismiss();
            });
            buttons[i] = b;
            bar.addView(b);
        }
        if (bar.getChildCount() > 0) {
            root.addView(bar);
        }
        window.setContentView(root);
    }
}
