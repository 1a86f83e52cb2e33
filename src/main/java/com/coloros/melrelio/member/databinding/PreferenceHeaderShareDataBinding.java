/*
 * Exposes a ConstraintLayout root for the preference header share-data view through ViewBinding,
 * and getRoot returns the stored field.
 */
package com.coloros.melrelio.member.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class PreferenceHeaderShareDataBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
