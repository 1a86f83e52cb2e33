// Stand-in for the COUI widget kit's alert dialog builder (com.garberex.appcompat.dialog):
// an AndroidX AlertDialog.Builder; titles, messages, buttons and their listeners are AppCompat's own.
// An input dialog (a theme naming couiInputDialogLayout, as COUIAlertDialog.SingleEdit does) given no view
// of its own shows that layout's field; a message given with a list shows above the list.
package com.garberex.appcompat.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

public class COUIAlertDialogBuilder extends AlertDialog.Builder {

    private int windowGravity = Gravity.CENTER;
    private int anchorGravity = Gravity.BOTTOM;
    private boolean hasView;
    private boolean hasMessage;
    private boolean hasList;

    public COUIAlertDialogBuilder(Context context) {
        super(context);
    }

    public COUIAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public AlertDialog.Builder setView(View view) {
        hasView = view != null;
        return super.setView(view);
    }

    @Override
    public AlertDialog.Builder setView(int layoutResId) {
        hasView = layoutResId != 0;
        return super.setView(layoutResId);
    }

    @Override
    public AlertDialog.Builder setMessage(CharSequence message) {
        hasMessage = message != null;
        return super.setMessage(message);
    }

    @Override
    public AlertDialog.Builder setMessage(int messageId) {
        hasMessage = messageId != 0;
        return super.setMessage(messageId);
    }

    @Override
    public AlertDialog.Builder setAdapter(ListAdapter adapter, android.content.DialogInterface.OnClickListener listener) {
        hasList = adapter != null;
        return super.setAdapter(adapter, listener);
    }

    @Override
    public AlertDialog.Builder setItems(CharSequence[] items, android.content.DialogInterface.OnClickListener listener) {
        hasList = items != null;
        return super.setItems(items, listener);
    }

    @Override
    public AlertDialog.Builder setItems(int itemsId, android.content.DialogInterface.OnClickListener listener) {
        hasList = itemsId != 0;
        return super.setItems(itemsId, listener);
    }

    @Override
    public AlertDialog create() {
        if (!hasView) {
            TypedArray a = getContext().obtainStyledAttributes(new int[] {coui.support.appcompat.R.attr.couiInputDialogLayout});
            int field = a.getResourceId(0, 0);
            a.recycle();
            if (field != 0) {
                super.setView(field);
            }
        }
        AlertDialog dialog = super.create();
        if (hasMessage && hasList) {
            // AppCompat leaves the list out when a message is set: the list goes under the message.
            dialog.create();
            ListView list = dialog.getListView();
            View scroll = dialog.findViewById(androidx.appcompat.R.id.scrollView);
            if (list != null && list.getParent() == null && scroll != null) {
                ViewGroup content = (ViewGroup) scroll.getParent();
                int index = content.indexOfChild(scroll);
                content.removeView(scroll);
                LinearLayout column = new LinearLayout(getContext());
                column.setOrientation(LinearLayout.VERTICAL);
                column.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                column.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                content.addView(column, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        return dialog;
    }

    /** Where the dialog's window sits on screen (Gravity). */
    public COUIAlertDialogBuilder b0(int gravity) {
        windowGravity = gravity;
        return this;
    }

    /** Where the dialog sits relative to an anchor view given to d0 (Gravity.TOP or BOTTOM). */
    public COUIAlertDialogBuilder c0(int gravity) {
        anchorGravity = gravity;
        return this;
    }

    /**
     * Creates and shows the dialog: at its window gravity, or, with an anchor view, just below (or
     * above) the anchor.
     */
    public AlertDialog d0(View anchor) {
        AlertDialog dialog = create();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (anchor != null) {
                int[] loc = new int[2];
                anchor.getLocationOnScreen(loc);
                lp.gravity = Gravity.TOP | Gravity.START;
                lp.x = loc[0];
                lp.y = (anchorGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? loc[1] : loc[1] + anchor.getHeight();
            } else {
                lp.gravity = windowGravity;
            }
            window.setAttributes(lp);
        }
        dialog.show();
        return dialog;
    }
}
