/*
 * Binds a FrameLayout item layout holding one TextView, dateText. bind requires it, and inflate
 * supplies the layout from LayoutIds.dateEditViewItem.
 */
package com.coloros.melrelio.map.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.map.LayoutIds;
import com.coloros.melrelio.map.MapIds;

public final class DateEditViewItemBinding implements ViewBinding {

    @NonNull
    public final TextView dateText;

    @NonNull
    private final FrameLayout root;

    private DateEditViewItemBinding(@NonNull final FrameLayout root,
            @NonNull final TextView dateText) {
        this.root = root;
        this.dateText = dateText;
    }

    /**
     * With only one child to find, a missing dateText is handled inline rather than through a
     * labeled block. Its ID is resolved to a resource name and thrown as a NullPointerException.
     * Otherwise the root is cast to FrameLayout, and a different root type throws
     * ClassCastException.
     */
    @NonNull
    public static DateEditViewItemBinding bind(@NonNull final View view) {
        int id;
        final View viewLocal = view;
        id = MapIds.dateText;
        TextView dateText = ViewBindings.findChildViewById(viewLocal, id);
        if (dateText == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        return new DateEditViewItemBinding((FrameLayout) viewLocal, dateText);
    }

    @NonNull
    public static DateEditViewItemBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // Inflated with attach set to false so that parent only shapes the layout parameters.
        // Passing attachToParent as true needs a non-null parent for the addView call.
        final View root = inflater.inflate(LayoutIds.dateEditViewItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
