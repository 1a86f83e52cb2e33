// Stand-in for the COUI widget kit's alert controller: the AlertController, keeping the dialog's
// cancel flag, and AlertParams, the builder-side record of everything an alert shows, which
// apply(controller) hands on (items, cursors and adapters become the dialog's list, with single or
// multiple choice).
package com.garberex.appcompat.dialog.app;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import java.util.ArrayList;
import java.util.List;

public class COUIAlertController extends AlertController {

    private boolean cancelable = true;

    public COUIAlertController(Context context, DialogInterface dialog, Window window) {
        super(context, dialog, window);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public static class AlertParams {
        public final Context context;
        public CharSequence title;
        public View customTitleView;
        public CharSequence message;
        public Drawable icon;
        public int iconId;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public Drawable positiveButtonIcon;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public Drawable negativeButtonIcon;
        public CharSequence neutralButtonText;
        public DialogInterface.OnClickListener neutralButtonListener;
        public Drawable neutralButtonIcon;
        public boolean cancelable = true;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;
        public DialogInterface.OnKeyListener keyListener;
        public CharSequence[] items;
        public ListAdapter adapter;
        public Cursor cursor;
        public String labelColumn;
        public String isCheckedColumn;
        public DialogInterface.OnClickListener itemsListener;
        public int checkedItem = -1;
        public boolean[] checkedItems;
        public boolean isMultiChoice;
        public boolean isSingleChoice;
        public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
        public AdapterView.OnItemSelectedListener onItemSelectedListener;
        public View view;
        public int viewLayoutResId;
        public boolean viewSpacingSpecified;
        public int viewPaddingLeft;
        public int viewPaddingTop;
        public int viewPaddingRight;
        public int viewPaddingBottom;
        public boolean inverseBackground;
        public boolean recycleOnMeasure = true;
        public int gravity;

        public AlertParams(Context context) {
            this.context = context;
        }

        /** Hands everything on to the controller. */
        public void apply(AlertController controller) {
            if (customTitleView != null) {
                controller.setCustomTitle(customTitleView);
            } else {
                controller.setTitle(title);
            }
            if (icon != null) {
                controller.setIcon(icon);
            } else if (iconId != 0) {
                controller.setIcon(iconId);
            }
            controller.setMessage(message);
            if (positiveButtonText != null || positiveButtonIcon != null) {
                controller.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener, null,
                        positiveButtonIcon);
            }
            if (negativeButtonText != null || negativeButtonIcon != null) {
                controller.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener, null,
                        negativeButtonIcon);
            }
            if (neutralButtonText != null || neutralButtonIcon != null) {
                controller.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText, neutralButtonListener, null,
                        neutralButtonIcon);
            }
            if (items != null || cursor != null || adapter != null) {
                applyList(controller);
            }
            if (view != null) {
                if (viewSpacingSpecified) {
                    controller.setView(view, viewPaddingLeft, viewPaddingTop, viewPaddingRight, viewPaddingBottom);
                } else {
                    controller.setView(view);
                }
            } else if (viewLayoutResId != 0) {
                controller.setView(viewLayoutResId);
            }
        }

        private void applyList(AlertController controller) {
            ListAdapter listAdapter;
            // Row layouts are fixed platform layouts. AppCompat's AlertParams takes its
            // single-choice, multiple-choice and plain item layouts from the controller, which
            // reads them from the dialog theme.
            int layout = isMultiChoice ? android.R.layout.simple_list_item_multiple_choice
                    : isSingleChoice ? android.R.layout.simple_list_item_single_choice
                    : android.R.layout.simple_list_item_1;
            if (adapter != null) {
                listAdapter = adapter;
            } else if (cursor != null) {
                // isCheckedColumn is never read, so a multiple-choice cursor list starts with no
                // rows checked. AppCompat's AlertParams reads that column to set each row's check
                // mark.
                listAdapter = new SimpleCursorAdapter(context, layout, cursor, new String[]{labelColumn},
                        new int[]{android.R.id.text1}, 0);
            } else {
                List<CharSequence> list = new ArrayList<>();
                for (CharSequence item : items) {
                    list.add(item);
                }
                listAdapter = new ArrayAdapter<>(context, layout, android.R.id.text1, list);
            }
            controller.setAdapter(listAdapter, isSingleChoice ? checkedItem : -1);
            ListView listView = controller.getListView();
            if (isMultiChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                if (checkedItems != null) {
                    for (int i = 0; i < checkedItems.length; i++) {
                        listView.setItemChecked(i, checkedItems[i]);
                    }
                }
            } else if (isSingleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            }
            listView.setOnItemClickListener((parent, v, position, id) -> {
                if (isMultiChoice) {
                    if (checkedItems != null && position < checkedItems.length) {
                        checkedItems[position] = listView.isItemChecked(position);
                    }
                    if (multiChoiceListener != null) {
                        multiChoiceListener.onClick(controller.dialog, position, listView.isItemChecked(position));
                    }
                } else {
                    if (itemsListener != null) {
                        itemsListener.onClick(controller.dialog, position);
                    }
                    if (!isSingleChoice) {
                        controller.dialog.dismiss();
                    }
                }
            });
            if (onItemSelectedListener != null) {
                listView.setOnItemSelectedListener(onItemSelectedListener);
            }
        }
    }
}
