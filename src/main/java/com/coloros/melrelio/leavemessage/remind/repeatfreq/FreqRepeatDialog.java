/*
 * Shows a list of choices in a bottom sheet, in single-choice or multiple-choice mode. The Builder
 * stores the title, items, checked state and listeners; its AlertDialog.Builder overrides forward
 * to its own apply and title methods. buildDialog then creates the bottom sheet, sets up the list
 * and toolbar, and attaches a FreqChoiceAdapter. Item clicks go to the listener for the current
 * mode. The outer class only wraps the result, and its show and dismiss do nothing until
 * buildDialog has assigned the inner dialog.
 */
package com.coloros.melrelio.leavemessage.remind.repeatfreq;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.dialog.panel.COUIBottomSheetDialog;
import com.garberex.appcompat.widget.toolbar.COUIToolbar;

import coui.support.appcompat.R;

/**
 * Desc: freq repeat dialog
 */
public class FreqRepeatDialog {

    /**
     * Null until Builder.buildDialog assigns it, which is why show and dismiss check for null
     * first.
     */
    private COUIBottomSheetDialog dialog;

    public void show(){
        if (dialog!=null){
            dialog.show();
        }

    }

    public void dismiss(){
        if (dialog!=null){
            dialog.dismiss();

        }
    }

    public COUIBottomSheetDialog getDialog() {
        return dialog;
    }

    public static class Builder extends AlertDialog.Builder {
        /**
         * One wrapper per Builder: every buildDialog call replaces its inner dialog and returns
         * this same instance.
         */
        private FreqRepeatDialog dialog = new FreqRepeatDialog();
        private Context context;
        private View contentView;
        private CharSequence[] items;
        private CharSequence[] subtitles;
        /** Checked state of each multiple-choice item. */
        public boolean[] checkedItems;
        /** multiple-choice listener. */
        public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;

        /** Single-choice listener. */
        public DialogInterface.OnClickListener singleChoiceListener;
        /**
         * Defaults to -1, which is also the index multi-choice mode passes to the adapter instead
         * of a checked position.
         */
        public int checkedItem = -1;

        private int peekHeight;
        private boolean dismissible;
        /**
         * Selects the item layout, the button row and which listener gets clicks; whichever apply
         * method ran last decides.
         */
        private boolean multiChoice = false;

        /**
         * The three button texts and listeners are passed to the bottom sheet only in multi-choice
         * mode.
         */
        private String firstButtonText;
        private String secondButtonText;
        private String thirdButtonText;

        private View.OnClickListener firstButtonListener;
        private View.OnClickListener secondButtonListener;
        private View.OnClickListener thirdButtonListener;

        private View.OnTouchListener outsideTouchListener;

        private CharSequence title;




        /**
         * The content view is inflated eagerly here, so buildDialog can reuse it unless an earlier
         * dialog already owns it.
         */
        public Builder(Context context) {
            super(context);
            initContentView(context);
        }
        private void initContentView(Context context) {
            this.context = context;
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with no parent; it gains one only when buildDialog sets it as a dialog's
            // content.
            contentView = inflater.inflate(R.layout.coui_list_bottom_sheet_dialog_layout, null);
        }
        public Builder setTitleText(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitleResource(int titleId) {
            // Resolved to a string at once with the builder's context, so toolbar setup later
            // needs no resource lookup.
            this.title = context.getString(titleId);
            return this;
        }

        /**
         * Set the list of multiple-choice items content and selected.
         */
        @Override
        public AlertDialog.Builder setMultiChoiceItems(int itemsId, boolean[] checkedItems,
                                           DialogInterface.OnMultiChoiceClickListener listener) {
            // The four list overrides forward to this builder's fields instead of
            // AlertDialog.Builder's, so AlertDialog's own list is never filled. The declared
            // return type hides that the object returned is this Builder.
            return applyMultiChoiceResource(itemsId, checkedItems, listener);
        }

        @Override
        public AlertDialog.Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                                           DialogInterface.OnMultiChoiceClickListener listener) {
            return applyMultiChoiceItems(items, checkedItems, listener);
        }

        @Override
        public AlertDialog.Builder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
            return applySingleChoiceResource(itemsId, checkedItem, listener);
        }

        @Override
        public AlertDialog.Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            return applySingleChoiceItems(items, checkedItem, listener);
        }

        @Override
        public AlertDialog.Builder setTitle(int titleId) {
            // Both setTitle overrides store into the field that buildDialog later gives to the
            // toolbar.
            return setTitleResource(titleId);
        }

        @Override
        public AlertDialog.Builder setTitle(CharSequence title) {
            return setTitleText(title);
        }


        /**
         * Set the list of multiple-choice items content and selected.
         * @param itemsId    Item array resource.
         * @param checkedItems    Selected array.
         * @param listener    Listener of multichoice.
         */
        public Builder applyMultiChoiceResource(int itemsId, boolean[] checkedItems,
                                                DialogInterface.OnMultiChoiceClickListener listener) {
            // getTextArray throws Resources.NotFoundException when itemsId is not a valid array
            // resource.
            this.items = context.getResources().getTextArray(itemsId);
            // The caller's array is kept by reference, not copied, and goes to the multi-choice
            // adapter as it is.
            this.checkedItems = checkedItems;
            multiChoice = true;
            this.multiChoiceListener = listener;
            return this;
        }

        /**
         * Set the list of multiple-choice items content and selected.
         * @param items    Item array.
         * @param checkedItems   Selected array.
         * @param listener  Listener of multichoice.
         */
        public Builder applyMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                                                DialogInterface.OnMultiChoiceClickListener listener) {
            this.items = items;
            this.checkedItems = checkedItems;
            multiChoice = true;
            this.multiChoiceListener = listener;
            return this;
        }

        /**
         * Set the list of single-choice items content and selected.
         * @param itemsId    Item resource.
         * @param checkedItem    Selected item.
         * @param listener  Listener of singlechoice.
         */
        public Builder applySingleChoiceResource(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
            // Switching to single choice leaves checkedItems and multiChoiceListener set, but the
            // multiChoice flag below stops them from being used.
            this.items = context.getResources().getTextArray(itemsId);
            this.singleChoiceListener = listener;
            this.checkedItem = checkedItem;
            this.multiChoice = false;
            return this;
        }

        /**
         * Set the list of single-choice items content and selected.
         * @param items    Item array.
         * @param checkedItem    Selected item.
         * @param listener  Listener of single choice.
         */
        public Builder applySingleChoiceItems(CharSequence[] items, int checkedItem,
                                              DialogInterface.OnClickListener listener) {
            this.items = items;
            this.singleChoiceListener = listener;
            this.checkedItem = checkedItem;
            this.multiChoice = false;
            return this;
        }

        public FreqRepeatDialog buildDialog() {
            // A view can have only one parent. If an earlier build already attached contentView, a
            // fresh copy is inflated, because setting the attached one as content again would
            // throw IllegalStateException.
            if (contentView.getParent() != null) {
                initContentView(context);
            }
            // A new bottom sheet is created on every call and replaces the previous one in the
            // shared wrapper; the old one is not dismissed here.
            dialog.dialog = new COUIBottomSheetDialog(context, R.style.DefaultBottomSheetDialog);
            dialog.dialog.setContentView(contentView);
            dialog.dialog.b(dismissible);
            dialog.dialog.a(peekHeight);
            dialog.dialog.setOutSideViewTouchListener(outsideTouchListener);
            // These lookups search the content set just above, so setContentView must run before
            // them.
            COUIRecyclerView listView = dialog.dialog.findViewById(R.id.select_dialog_listview);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            listView.setLayoutManager(layoutManager);
            // With no item animator, toggling a check state redraws the row immediately instead of
            // animating the change.
            listView.setItemAnimator(null);
            COUIToolbar bottomSheetDialogToolbar = dialog.dialog.findViewById(R.id.toolbar);
            bottomSheetDialogToolbar.setTitle(title);
            bottomSheetDialogToolbar.setIsTitleCenterStyle(false);
            FreqChoiceAdapter optionList;
            if (multiChoice) {
                dialog.dialog.a(true,
                        firstButtonText, firstButtonListener,
                        secondButtonText, secondButtonListener,
                        thirdButtonText, thirdButtonListener);
                // The cast assumes the list's parent in the inflated layout is a LinearLayout; any
                // other parent would throw ClassCastException.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
                layoutParams.bottomMargin = 0;

                // Multi-choice passes -1 as the single checked index and supplies the checkedItems
                // array instead.
                optionList = new FreqChoiceAdapter(context,
                        R.layout.coui_select_dialog_multichoice, items, subtitles,
                        -1, checkedItems,true);
            } else {
                // Single-choice passes only the checked index, with no checked array.
                optionList = new FreqChoiceAdapter(context,
                        R.layout.coui_select_dialog_singlechoice, items, subtitles,
                        checkedItem);
            }
            listView.setAdapter(optionList);
            // The callback reads multiChoice, both listeners and dialog.dialog when a click
            // happens, not when the dialog is built. So calling an apply method or buildDialog
            // again later changes what an already-shown list reports.
            optionList.setOnItemClickListener(new FreqChoiceAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, int select) {
                    if (multiChoice) {
                        if (multiChoiceListener != null) {
                            // A select value of 2 is reported as checked and any other value as
                            // unchecked. For example, select 2 at position 3 gives onClick(dialog,
                            // 3, true).
                            multiChoiceListener.onClick(dialog.dialog, position, select==2);
                        }
                    } else {
                        if (singleChoiceListener != null) {
                            singleChoiceListener.onClick(dialog.dialog, position);
                        }
                    }
                }
            });

            // The same wrapper is returned on every call, now holding the newest bottom sheet.
            return dialog;
        }


    }
}
