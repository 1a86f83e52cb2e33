/*
 * Implements ViewBinding for a layout whose root is a FrameLayout; getRoot returns it, and no
 * child views are held.
 */
package com.coloros.melrelio.map.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DateEditViewBinding implements ViewBinding {

    @NonNull
    private FrameLayout root;

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
