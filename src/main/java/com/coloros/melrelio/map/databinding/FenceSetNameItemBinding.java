/*
 * Binds a FrameLayout item holding a COUIEditText for the name and a COUITextView count label;
 * container is the root itself, cast rather than found. bind is the only factory in this class,
 * and it throws when either child is missing.
 */
package com.coloros.melrelio.map.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.map.MapIds;
import com.garberex.appcompat.edittext.COUIEditText;
import com.garberex.appcompat.textview.COUITextView;

public final class FenceSetNameItemBinding implements ViewBinding {

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final COUITextView countText;

    @NonNull
    public final COUIEditText nameEditText;

    @NonNull
    private final FrameLayout root;

    private FenceSetNameItemBinding(@NonNull final FrameLayout root,
            @NonNull final COUIEditText nameEditText,
            @NonNull final FrameLayout container,
            @NonNull final COUITextView countText) {
        this.root = root;
        this.nameEditText = nameEditText;
        this.container = container;
        this.countText = countText;
    }

    /**
     * nameEditText is looked up first, then the root is cast into container, then countText is
     * found. When the block breaks, id holds the ID of whichever lookup came back empty, and the
     * exception names that view. A root that is not a FrameLayout throws ClassCastException at the
     * cast instead.
     */
    @NonNull
    public static FenceSetNameItemBinding bind(@NonNull final View view) {
        int id;
        final View viewLocal = view;
        missingId: {
            id = MapIds.nameEditText;
            COUIEditText nameEditText = ViewBindings.findChildViewById(viewLocal, id);
            if (nameEditText == null) {
                break missingId;
            }

            final FrameLayout container = (FrameLayout) viewLocal;
            id = MapIds.countText;
            COUITextView countText = ViewBindings.findChildViewById(viewLocal, id);
            if (countText == null) {
                break missingId;
            }

            // root and container receive the same FrameLayout, so either field reaches the same
            // view.
            return new FenceSetNameItemBinding((FrameLayout) view, nameEditText, container, countText
            );
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
