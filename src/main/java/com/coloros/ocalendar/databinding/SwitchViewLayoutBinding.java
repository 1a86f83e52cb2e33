/*
 * Holds the root ConstraintLayout of a switch view layout and returns it from getRoot; no child
 * views are exposed.
 */
package com.coloros.ocalendar.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SwitchViewLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    public SwitchViewLayoutBinding(@NonNull ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
