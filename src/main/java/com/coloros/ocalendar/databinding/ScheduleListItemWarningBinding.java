/*
 * Plain view binding for the warning row. It holds only the root constraint layout passed in by
 * the caller and returns it from getRoot, with no data or rebinding.
 */
package com.coloros.ocalendar.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ScheduleListItemWarningBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    public ScheduleListItemWarningBinding(@NonNull ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
