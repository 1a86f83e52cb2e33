/*
 * Holds only the LinearLayout root of its view, with no child fields and no bind or inflate
 * method; the public constructor takes that root directly and getRoot returns it unchanged.
 */
package com.coloros.melrelio.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SettingsAppRepeatDateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    public SettingsAppRepeatDateBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
