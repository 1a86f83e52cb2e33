/*
 * Holds the root LinearLayout of a time picker layout and returns it from getRoot; no child views
 * are exposed.
 */
package com.coloros.ocalendar.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TimePickerLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    public TimePickerLayoutBinding(@NonNull LinearLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
