/*
 * ViewBinding exposing only a ConstraintLayout root: getRoot returns whatever rootView holds, and
 * no child views are bound.
 */
package com.coloros.melrelio.member.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityMemberCardEditBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
