/*
 * Exposes a LinearLayout root for the preference foot share-data view through ViewBinding; getRoot
 * returns the stored field as it is.
 */
package com.coloros.melrelio.member.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PreferenceFootShareDataBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
