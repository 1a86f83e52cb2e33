/*
 * ViewBinding with a LinearLayout root only: getRoot returns the rootView field, and no child
 * views are held.
 */
package com.coloros.melrelio.member.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AssistantPermissionPathItemBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
