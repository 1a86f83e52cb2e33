/*
 * ViewBinding whose getRoot returns the FrameLayout held in rootView; it keeps no other view
 * references.
 */
package com.coloros.melrelio.member.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAccountSettingsBinding implements ViewBinding {
    @NonNull
    private FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
