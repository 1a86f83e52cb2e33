/*
 * Holds the views of the set-remark-name content: a LinearLayout root with a phone view, a name
 * edit field, a chip group, a toolbar, an item layout and a hint text. Only bind is offered, so
 * the caller supplies an already inflated root. bind looks up the six children by id in a fixed
 * order and builds the holder once all are found. The first lookup that returns null stops the
 * sequence and raises a NullPointerException naming that id.
 */
package com.coloros.melrelio.member.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.common.widget.EditPhoneView;
import com.coloros.melrelio.member.MemberViewIds;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.chip.COUIChipGroup;
import com.garberex.appcompat.edittext.COUIEditText;
import com.garberex.appcompat.toolbar.COUIToolbar;

public final class SetRemarkNameContentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditPhoneView phoneView;

    @NonNull
    public final COUIEditText nameEdit;

    @NonNull
    public final COUIChipGroup chipGroup;

    @NonNull
    public final COUIToolbar toolbar;

    @NonNull
    public final COUICardListSelectedItemLayout itemLayout;

    @NonNull
    public final TextView hintView;

    private SetRemarkNameContentBinding(@NonNull LinearLayout rootView,
            @NonNull EditPhoneView phoneView, @NonNull COUIEditText nameEdit,
            @NonNull COUIChipGroup chipGroup, @NonNull COUIToolbar toolbar,
            @NonNull COUICardListSelectedItemLayout itemLayout, @NonNull TextView hintView) {
        this.rootView = rootView;
        this.phoneView = phoneView;
        this.nameEdit = nameEdit;
        this.chipGroup = chipGroup;
        this.toolbar = toolbar;
        this.itemLayout = itemLayout;
        this.hintView = hintView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The caller must pass the root of this layout, since it is cast to LinearLayout without a
     * type check.
     */
    @NonNull
    public static SetRemarkNameContentBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so when a check breaks out it still holds the id
        // that was not found, and later lookups are not tried.
        missingId: {
            id = MemberViewIds.phone_view;
            // Each cast assumes the view under that id has the declared type. A view of another
            // type throws ClassCastException instead of reaching the error path.
            EditPhoneView phoneView = (EditPhoneView) ViewBindings.findChildViewById(rootView, id);
            if (phoneView == null) {
                break missingId;
            }

            id = MemberViewIds.name_edit;
            COUIEditText nameEdit = (COUIEditText) ViewBindings.findChildViewById(rootView, id);
            if (nameEdit == null) {
                break missingId;
            }

            id = MemberViewIds.chip_group;
            COUIChipGroup chipGroup = (COUIChipGroup) ViewBindings.findChildViewById(rootView, id);
            if (chipGroup == null) {
                break missingId;
            }

            id = MemberViewIds.toolbar;
            COUIToolbar toolbar = (COUIToolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = MemberViewIds.item_layout;
            COUICardListSelectedItemLayout itemLayout = (COUICardListSelectedItemLayout) ViewBindings.findChildViewById(rootView, id);
            if (itemLayout == null) {
                break missingId;
            }

            id = MemberViewIds.hint_view;
            TextView hintView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (hintView == null) {
                break missingId;
            }

            return new SetRemarkNameContentBinding((LinearLayout) rootView, phoneView, nameEdit,
                    chipGroup, toolbar, itemLayout, hintView);
        }
        // Example: a root with phone_view and name_edit but no chip_group stops at the third
        // lookup and reports the chip_group resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
