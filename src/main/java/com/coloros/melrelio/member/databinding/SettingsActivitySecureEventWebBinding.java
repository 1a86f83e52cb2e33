/*
 * Exposes a CoordinatorLayout root for the secure event web settings screen through ViewBinding;
 * getRoot returns the stored field.
 */
package com.coloros.melrelio.member.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class SettingsActivitySecureEventWebBinding implements ViewBinding {
    @NonNull
    private CoordinatorLayout rootView;

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
