/*
 * ViewBinding whose root is an IgnoreWindowInsetsFrameLayout; getRoot returns the rootView field
 * with that type, and no child views are bound.
 */
package com.coloros.melrelio.member.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.panel.IgnoreWindowInsetsFrameLayout;

public final class DesignBottomSheetDialogBinding implements ViewBinding {
    @NonNull
    private IgnoreWindowInsetsFrameLayout rootView;

    @Override
    @NonNull
    public IgnoreWindowInsetsFrameLayout getRoot() {
        return this.rootView;
    }
}
