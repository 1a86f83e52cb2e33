/*
 * Provides an AlertDialog whose content is driven by a COUIAlertController instead of the base
 * class's own controller, plus a Builder that gathers settings into that controller's AlertParams.
 * The dialog's setters forward to the controller field, and onCreate asks that controller to
 * install the content, so values set on the dialog and values applied from the Builder end up in
 * the same object. The Builder's AlertDialog.Builder overrides each delegate to a named setter
 * that writes into params. buildDialog then creates the dialog with the same theme id, applies
 * params to its controller, and sets cancel behaviour, bottom placement and listeners. Both the
 * dialog and the Builder pick their theme through resolveThemeResId.
 */
package com.garberex.appcompat.dialog.app;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import coui.support.appcompat.R;

/**
 * Key events reach the controller before the Dialog's default handling, and content is built only
 * by the controller in onCreate.
 */
public class COUIAlertDialog extends AlertDialog implements DialogInterface {
    /** Dialog types for Builder.setDialogType: centred on screen, or at the bottom of the screen. */
    public static final int TYPE_CENTER = 0;
    public static final int TYPE_BOTTOM = 1;

    /**
     * Field initializers run after the super constructor returns, so getContext() and getWindow()
     * already belong to the dialog built with the resolved theme. The field is declared as the
     * base AlertController type, but it is final and assigned a COUIAlertController, so the
     * instanceof checks in the cancel setters always pass.
     */
    final AlertController alertController = new COUIAlertController(getContext(), this, getWindow());

    /**
     * Theme id 0 means the theme is taken from the context's couiAlertDialogTheme attribute.
     */
    protected COUIAlertDialog(Context context) {
        this(context, 0);
    }

    protected COUIAlertDialog(Context context, int themeResId) {
        // resolveThemeResId is static because Java allows no instance method calls before super()
        // has run.
        super(context, resolveThemeResId(context, themeResId));
    }

    // A full resource id is used as is; otherwise the theme's couiAlertDialogTheme is taken.
    static int resolveThemeResId(Context context, int resId) {
        // The top byte of an Android resource id is its package id, and real resources never have
        // package 0. A nonzero top byte therefore marks an explicit theme id. The unsigned shift
        // plus mask keeps the test correct for ids with the high bit set. Example: 0x7F0E0012 >>>
        // 24 is 0x7F, which is at least 1, so that id is returned unchanged; 0 gives 0 and falls
        // through to the attribute lookup.
        if (((resId >>> 24) & 255) >= 1) {
            return resId;
        }
        TypedValue outValue = new TypedValue();
        // With resolveRefs true, references are followed to the final resource. If the theme lacks
        // the attribute, resourceId stays at its default 0, and that 0 is what reaches the
        // AlertDialog constructor.
        context.getTheme().resolveAttribute(R.attr.couiAlertDialogTheme, outValue, true);
        return outValue.resourceId;
    }

    @Override
    public Button getButton(int whichButton) {
        // Returns the controller's button for a DialogInterface.BUTTON_* constant, not the base
        // AlertDialog's.
        return this.alertController.getButton(whichButton);
    }

    @Override
    public ListView getListView() {
        return this.alertController.getListView();
    }

    @Override
    public void setTitle(CharSequence title) {
        // super.setTitle keeps the window title in step, while the controller shows the text in
        // the dialog layout. Both are needed, so neither call can be dropped.
        super.setTitle(title);
        this.alertController.setTitle(title);
    }

    @Override
    public void setCustomTitle(View customTitleView) {
        // Unlike setTitle, this does not touch the window title; only the controller's layout uses
        // the custom view.
        this.alertController.setCustomTitle(customTitleView);
    }

    @Override
    public void setMessage(CharSequence message) {
        this.alertController.setMessage(message);
    }

    @Override
    public void setView(View view) {
        this.alertController.setView(view);
    }

    @Override
    public void setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
        this.alertController.setView(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
    }

    /**
     * Package-private, so only code in this package can pass a layout hint to the button panel.
     */
    void setButtonPanelLayoutHint(int layoutHint) {
        this.alertController.setButtonPanelLayoutHint(layoutHint);
    }

    @Override
    public void setButton(int whichButton, CharSequence text, Message msg) {
        // Each setButton overload calls the controller's five-argument form (listener, message,
        // icon) and passes null for the parts it does not take. Here those are the listener and
        // the icon.
        this.alertController.setButton(whichButton, text, null, msg, null);
    }

    @Override
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        this.alertController.setButton(whichButton, text, listener, null, null);
    }

    @Override
    public void setButton(int whichButton, CharSequence text, Drawable icon, DialogInterface.OnClickListener listener) {
        // This is the only overload that passes an icon; the others hand the controller a null
        // icon.
        this.alertController.setButton(whichButton, text, listener, null, icon);
    }

    @Override
    public void setIcon(int resId) {
        this.alertController.setIcon(resId);
    }

    @Override
    public void setIcon(Drawable icon) {
        this.alertController.setIcon(icon);
    }

    @Override
    public void setIconAttribute(int attrId) {
        TypedValue out = new TypedValue();
        getContext().getTheme().resolveAttribute(attrId, out, true);
        // The attribute is resolved against the dialog's theme with references followed. A missing
        // attribute leaves resourceId at 0, which is passed on as icon id 0.
        this.alertController.setIcon(out.resourceId);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // The base class uses the flag for back-key cancelling; the controller is given the same
        // value so its own handling matches.
        super.setCancelable(cancelable);
        AlertController alertController = this.alertController;
        if (alertController instanceof COUIAlertController) {
            ((COUIAlertController) alertController).setCancelable(cancelable);
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        // The outside-touch flag goes to the controller's setCancelable, the same method
        // setCancelable uses. In the base class, setCanceledOnTouchOutside(true) also turns
        // cancelable on.
        super.setCanceledOnTouchOutside(cancel);
        AlertController alertController = this.alertController;
        if (alertController instanceof COUIAlertController) {
            ((COUIAlertController) alertController).setCancelable(cancel);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate is not called; the whole content comes from installContent on the
        // controller. That controller already received the values from this class's setters and
        // from the Builder's params.apply.
        this.alertController.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller sees the key first. Returning true consumes the event, so Dialog's
        // default handling, such as cancelling on back, is skipped for that key.
        if (this.alertController.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same order as onKeyDown, so the controller can consume both halves of a key press.
        if (this.alertController.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Each AlertDialog.Builder override forwards to a named setter that writes into params rather
     * than the base builder's own state. create(), a(), show() and createAndShow() therefore all
     * build a COUIAlertDialog through buildDialog.
     */
    public static class Builder extends AlertDialog.Builder {
        /**
         * Holds every value set on this builder. Its context is a ContextThemeWrapper carrying the
         * resolved theme, and all text, array and attribute lookups in the setters go through it.
         */
        private final COUIAlertController.AlertParams params;
        /**
         * Stored as passed, not resolved, because buildDialog hands it to the dialog constructor,
         * which resolves it the same way.
         */
        private final int themeResId;
        /**
         * Only TYPE_BOTTOM changes anything in buildDialog; the default and any other value leave
         * the window gravity from the theme.
         */
        private int dialogType = TYPE_CENTER;

        @Override
        public COUIAlertDialog create() {
            // Covariant return: callers of create() get the COUIAlertDialog type directly.
            return buildDialog();
        }

        @Override
        public AlertDialog.Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            return setItemsAdapter(adapter, listener);
        }

        @Override
        public AlertDialog.Builder setCancelable(boolean cancelable) {
            return setCancelFlag(cancelable);
        }

        @Override
        public AlertDialog.Builder setCursor(Cursor cursor, DialogInterface.OnClickListener listener, String labelColumn) {
            return setItemsCursor(cursor, listener, labelColumn);
        }

        @Override
        public AlertDialog.Builder setCustomTitle(View customTitleView) {
            return setCustomTitleView(customTitleView);
        }

        @Override
        public AlertDialog.Builder setIcon(int iconId) {
            return setIconId(iconId);
        }

        @Override
        public AlertDialog.Builder setIcon(Drawable icon) {
            return setIconDrawable(icon);
        }

        @Override
        public AlertDialog.Builder setIconAttribute(int attrId) {
            return setIconAttributeId(attrId);
        }

        @Override
        @Deprecated
        public AlertDialog.Builder setInverseBackgroundForced(boolean useInverseBackground) {
            return setInverseBackground(useInverseBackground);
        }

        @Override
        public AlertDialog.Builder setItems(int itemsId, DialogInterface.OnClickListener listener) {
            return setItemsId(itemsId, listener);
        }

        @Override
        public AlertDialog.Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            return setItemsList(items, listener);
        }

        @Override
        public AlertDialog.Builder setMessage(int messageId) {
            return setMessageId(messageId);
        }

        @Override
        public AlertDialog.Builder setMessage(CharSequence message) {
            return setMessageText(message);
        }

        @Override
        public AlertDialog.Builder setMultiChoiceItems(int itemsId, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
            return setMultiChoiceItemsId(itemsId, checkedItems, listener);
        }

        @Override
        public AlertDialog.Builder setMultiChoiceItems(Cursor cursor, String isCheckedColumn, String labelColumn, DialogInterface.OnMultiChoiceClickListener listener) {
            return setMultiChoiceItemsCursor(cursor, isCheckedColumn, labelColumn, listener);
        }

        @Override
        public AlertDialog.Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
            return setMultiChoiceItemsList(items, checkedItems, listener);
        }

        @Override
        public AlertDialog.Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButtonId(textId, listener);
        }

        @Override
        public AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setNegativeButtonText(text, listener);
        }

        @Override
        public AlertDialog.Builder setNegativeButtonIcon(Drawable icon) {
            return setNegativeIconDrawable(icon);
        }

        @Override
        public AlertDialog.Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            return setNeutralButtonId(textId, listener);
        }

        @Override
        public AlertDialog.Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setNeutralButtonText(text, listener);
        }

        @Override
        public AlertDialog.Builder setNeutralButtonIcon(Drawable icon) {
            return setNeutralIconDrawable(icon);
        }

        @Override
        public AlertDialog.Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            return setCancelListener(listener);
        }

        @Override
        public AlertDialog.Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            return setDismissListener(listener);
        }

        @Override
        public AlertDialog.Builder setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
            return setOnItemSelectedListenerField(listener);
        }

        @Override
        public AlertDialog.Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            return setKeyListener(listener);
        }

        @Override
        public AlertDialog.Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButtonId(textId, listener);
        }

        @Override
        public AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setPositiveButtonText(text, listener);
        }

        @Override
        public AlertDialog.Builder setPositiveButtonIcon(Drawable icon) {
            return setPositiveIconDrawable(icon);
        }

        @Override
        public AlertDialog.Builder setRecycleOnMeasureEnabled(boolean enabled) {
            return setRecycleOnMeasure(enabled);
        }

        @Override
        public AlertDialog.Builder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
            return setSingleChoiceItemsId(itemsId, checkedItem, listener);
        }

        @Override
        public AlertDialog.Builder setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn, DialogInterface.OnClickListener listener) {
            return setSingleChoiceItemsCursor(cursor, checkedItem, labelColumn, listener);
        }

        @Override
        public AlertDialog.Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
            return setSingleChoiceItemsAdapter(adapter, checkedItem, listener);
        }

        @Override
        public AlertDialog.Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            return setSingleChoiceItemsList(items, checkedItem, listener);
        }

        @Override
        public AlertDialog.Builder setTitle(int titleId) {
            return setTitleId(titleId);
        }

        @Override
        public AlertDialog.Builder setTitle(CharSequence title) {
            return setTitleText(title);
        }

        @Override
        public AlertDialog.Builder setView(int layoutResId) {
            return setViewId(layoutResId);
        }

        @Override
        public AlertDialog.Builder setView(View view) {
            return setViewInstance(view);
        }

        @Override
        @Deprecated
        public AlertDialog.Builder setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
            return setViewWithPadding(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
        }

        @Override
        public AlertDialog show() {
            // The declared type is AlertDialog to match the base signature, but the object is the
            // COUIAlertDialog from createAndShow, already shown.
            return createAndShow();
        }

        public Builder(Context context) {
            // Resolves here and passes the full id on. The two-argument constructor resolves it
            // again, which returns a nonzero-package id unchanged.
            this(context, COUIAlertDialog.resolveThemeResId(context, 0));
        }

        public Builder(Context context, int themeResId2) {
            super(context, themeResId2);
            // The builder's context is re-themed with the resolved dialog theme, so resources read
            // through params.context use the dialog's styling.
            this.params = new COUIAlertController.AlertParams(new ContextThemeWrapper(context, COUIAlertDialog.resolveThemeResId(context, themeResId2)));
            this.themeResId = themeResId2;
        }

        @Override
        public Context getContext() {
            // Returns the themed wrapper, not the context passed in, so views inflated with it for
            // setView match the dialog theme.
            return this.params.context;
        }

        public Builder setTitleId(int title) {
            COUIAlertController.AlertParams alertParams = this.params;
            // getText keeps styled text as a CharSequence. An unknown id throws
            // Resources.NotFoundException at this call, not when the dialog is built.
            alertParams.title = alertParams.context.getText(title);
            return this;
        }

        public Builder setTitleText(CharSequence title) {
            this.params.title = title;
            return this;
        }

        public Builder setCustomTitleView(View view) {
            this.params.customTitleView = view;
            return this;
        }

        public Builder setMessageId(int messageId) {
            COUIAlertController.AlertParams alertParams = this.params;
            alertParams.message = alertParams.context.getText(messageId);
            return this;
        }

        public Builder setMessageText(CharSequence message) {
            this.params.message = message;
            return this;
        }

        public Builder setIconId(int iconId) {
            // Icon id and icon drawable are separate fields; setting one does not clear the other.
            this.params.iconId = iconId;
            return this;
        }

        public Builder setIconDrawable(Drawable icon) {
            this.params.icon = icon;
            return this;
        }

        public Builder setIconAttributeId(int attrId) {
            TypedValue out = new TypedValue();
            this.params.context.getTheme().resolveAttribute(attrId, out, true);
            // Same lookup as the dialog's setIconAttribute, but on the builder's themed context.
            // An attribute the theme lacks stores icon id 0.
            this.params.iconId = out.resourceId;
            return this;
        }

        public Builder setPositiveButtonId(int textId, DialogInterface.OnClickListener listener) {
            COUIAlertController.AlertParams alertParams = this.params;
            // Text and listener are set together; the button's icon is a separate field set by
            // setPositiveIconDrawable.
            alertParams.positiveButtonText = alertParams.context.getText(textId);
            this.params.positiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
            this.params.positiveButtonText = text;
            this.params.positiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveIconDrawable(Drawable icon) {
            this.params.positiveButtonIcon = icon;
            return this;
        }

        public Builder setNegativeButtonId(int textId, DialogInterface.OnClickListener listener) {
            COUIAlertController.AlertParams alertParams = this.params;
            // Like the positive form, the text is read now through the themed context and paired
            // with its listener.
            alertParams.negativeButtonText = alertParams.context.getText(textId);
            this.params.negativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
            this.params.negativeButtonText = text;
            this.params.negativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeIconDrawable(Drawable icon) {
            this.params.negativeButtonIcon = icon;
            return this;
        }

        public Builder setNeutralButtonId(int textId, DialogInterface.OnClickListener listener) {
            COUIAlertController.AlertParams alertParams = this.params;
            // The neutral button follows the same text-plus-listener pattern; its icon is set
            // separately.
            alertParams.neutralButtonText = alertParams.context.getText(textId);
            this.params.neutralButtonListener = listener;
            return this;
        }

        public Builder setNeutralButtonText(CharSequence text, DialogInterface.OnClickListener listener) {
            this.params.neutralButtonText = text;
            this.params.neutralButtonListener = listener;
            return this;
        }

        public Builder setNeutralIconDrawable(Drawable icon) {
            this.params.neutralButtonIcon = icon;
            return this;
        }

        public Builder setCancelFlag(boolean cancelable) {
            // Only recorded here; buildDialog reads it to set the dialog's cancel flags.
            this.params.cancelable = cancelable;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnCancelListener listener) {
            // Read in buildDialog and always passed to the dialog, so leaving it unset installs a
            // null cancel listener.
            this.params.cancelListener = listener;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener listener) {
            this.params.dismissListener = listener;
            return this;
        }

        public Builder setKeyListener(DialogInterface.OnKeyListener listener) {
            // Unlike the cancel and dismiss listeners, this one is installed only when non-null.
            this.params.keyListener = listener;
            return this;
        }

        public Builder setItemsId(int itemsId, DialogInterface.OnClickListener listener) {
            COUIAlertController.AlertParams alertParams = this.params;
            // The text array is read at once from the themed context's resources; a missing id
            // throws here.
            alertParams.items = alertParams.context.getResources().getTextArray(itemsId);
            this.params.itemsListener = listener;
            return this;
        }

        public Builder setItemsList(CharSequence[] items, DialogInterface.OnClickListener listener) {
            // Items, adapter and cursor are separate fields. Each items setter fills only its own
            // source and listener, so a source set by an earlier call stays in params.
            this.params.items = items;
            this.params.itemsListener = listener;
            return this;
        }

        public Builder setItemsAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            this.params.adapter = adapter;
            this.params.itemsListener = listener;
            return this;
        }

        public Builder setItemsCursor(Cursor cursor, DialogInterface.OnClickListener listener, String labelColumn) {
            // labelColumn names the cursor column whose text is shown for each row.
            this.params.cursor = cursor;
            this.params.labelColumn = labelColumn;
            this.params.itemsListener = listener;
            return this;
        }

        public Builder setMultiChoiceItemsId(int itemsId, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
            COUIAlertController.AlertParams alertParams = this.params;
            alertParams.items = alertParams.context.getResources().getTextArray(itemsId);
            this.params.multiChoiceListener = listener;
            // checkedItems holds one initial checked flag per item. isMultiChoice is set to true,
            // and no setter in this builder sets it back to false.
            this.params.checkedItems = checkedItems;
            this.params.isMultiChoice = true;
            return this;
        }

        public Builder setMultiChoiceItemsList(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
            this.params.items = items;
            this.params.multiChoiceListener = listener;
            this.params.checkedItems = checkedItems;
            this.params.isMultiChoice = true;
            return this;
        }

        public Builder setMultiChoiceItemsCursor(Cursor cursor, String isCheckedColumn, String labelColumn, DialogInterface.OnMultiChoiceClickListener listener) {
            this.params.cursor = cursor;
            this.params.multiChoiceListener = listener;
            // isCheckedColumn names the cursor column that gives each row's initial checked state,
            // in place of a checkedItems array.
            this.params.isCheckedColumn = isCheckedColumn;
            this.params.labelColumn = labelColumn;
            this.params.isMultiChoice = true;
            return this;
        }

        public Builder setSingleChoiceItemsId(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
            COUIAlertController.AlertParams alertParams = this.params;
            alertParams.items = alertParams.context.getResources().getTextArray(itemsId);
            this.params.itemsListener = listener;
            // checkedItem is the index of the initially selected item. The single-choice forms
            // share itemsListener with the plain item setters.
            this.params.checkedItem = checkedItem;
            this.params.isSingleChoice = true;
            return this;
        }

        public Builder setSingleChoiceItemsCursor(Cursor cursor, int checkedItem, String labelColumn, DialogInterface.OnClickListener listener) {
            this.params.cursor = cursor;
            this.params.itemsListener = listener;
            this.params.checkedItem = checkedItem;
            this.params.labelColumn = labelColumn;
            this.params.isSingleChoice = true;
            return this;
        }

        public Builder setSingleChoiceItemsList(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            this.params.items = items;
            this.params.itemsListener = listener;
            this.params.checkedItem = checkedItem;
            this.params.isSingleChoice = true;
            return this;
        }

        public Builder setSingleChoiceItemsAdapter(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
            this.params.adapter = adapter;
            this.params.itemsListener = listener;
            this.params.checkedItem = checkedItem;
            this.params.isSingleChoice = true;
            return this;
        }

        public Builder setOnItemSelectedListenerField(AdapterView.OnItemSelectedListener listener) {
            this.params.onItemSelectedListener = listener;
            return this;
        }

        public Builder setViewId(int layoutResId) {
            // setViewId clears view and setViewInstance clears the layout id, so whichever of the
            // two is called last decides the custom view. Both reset spacing to unspecified.
            this.params.view = null;
            this.params.viewLayoutResId = layoutResId;
            this.params.viewSpacingSpecified = false;
            return this;
        }

        public Builder setViewInstance(View view) {
            this.params.view = view;
            this.params.viewLayoutResId = 0;
            this.params.viewSpacingSpecified = false;
            return this;
        }

        @Deprecated
        public Builder setViewWithPadding(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
            this.params.view = view;
            this.params.viewLayoutResId = 0;
            // Only this form marks spacing as specified; the four padding values are stored with
            // it.
            this.params.viewSpacingSpecified = true;
            this.params.viewPaddingLeft = viewSpacingLeft;
            this.params.viewPaddingTop = viewSpacingTop;
            this.params.viewPaddingRight = viewSpacingRight;
            this.params.viewPaddingBottom = viewSpacingBottom;
            return this;
        }

        @Deprecated
        public Builder setInverseBackground(boolean useInverseBackground) {
            this.params.inverseBackground = useInverseBackground;
            return this;
        }

        public Builder setRecycleOnMeasure(boolean enabled) {
            this.params.recycleOnMeasure = enabled;
            return this;
        }

        public Builder setGravity(int gravity) {
            // This gravity is stored in params for the controller. It is separate from dialogType,
            // which sets the window gravity in buildDialog.
            this.params.gravity = gravity;
            return this;
        }

        /**
         * Dialog type: TYPE_BOTTOM puts the dialog at the bottom of the screen (applied when the
         * dialog is built); any other type leaves it centred.
         */
        public Builder setDialogType(int type) {
            this.dialogType = type;
            return this;
        }

        /** Short form of setDialogType. */
        public Builder f(int type) {
            return setDialogType(type);
        }

        /** Short form of setMessage. */
        public Builder b(int messageId) {
            return setMessageId(messageId);
        }

        /** Short form of setMessage. */
        public Builder b(CharSequence message) {
            return setMessageText(message);
        }

        /** Short form of setNegativeButton (the dismissing button). */
        public Builder b(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButtonId(textId, listener);
        }

        /** Short form of setNegativeButton (the dismissing button). */
        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            return setNegativeButtonText(text, listener);
        }

        /** Short form of setPositiveButton (the confirming button). */
        public Builder c(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButtonId(textId, listener);
        }

        /** Short form of setPositiveButton (the confirming button). */
        public Builder c(CharSequence text, DialogInterface.OnClickListener listener) {
            return setPositiveButtonText(text, listener);
        }

        /** Short form of create(). */
        public COUIAlertDialog a() {
            return buildDialog();
        }

        public COUIAlertDialog buildDialog() {
            // The same raw themeResId is passed on, so the dialog resolves the same theme that the
            // builder's context wrapper used.
            COUIAlertDialog dialog = new COUIAlertDialog(this.params.context, this.themeResId);
            // params are pushed into the new dialog's controller before it is shown, so
            // installContent in onCreate already has them.
            this.params.apply(dialog.alertController);
            // Goes through the dialog's override, so both the base Dialog and the controller
            // receive the flag.
            dialog.setCancelable(this.params.cancelable);
            // Outside-touch cancelling is turned on only for cancelable dialogs. For
            // setCancelable(false), only dialog.setCancelable(false) runs and the outside-touch
            // setting is left as it was.
            if (this.params.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            // getWindow() is checked because Dialog can return null. Bottom placement also centres
            // the window horizontally.
            if (this.dialogType == TYPE_BOTTOM && dialog.getWindow() != null) {
                dialog.getWindow().setGravity(android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL);
            }
            // Set even when null, replacing any listener the dialog had.
            dialog.setOnCancelListener(this.params.cancelListener);
            dialog.setOnDismissListener(this.params.dismissListener);
            if (this.params.keyListener != null) {
                dialog.setOnKeyListener(this.params.keyListener);
            }
            return dialog;
        }

        public COUIAlertDialog createAndShow() {
            // Each call builds a fresh dialog from the current params and shows it immediately.
            COUIAlertDialog dialog = buildDialog();
            dialog.show();
            return dialog;
        }
    }
}
