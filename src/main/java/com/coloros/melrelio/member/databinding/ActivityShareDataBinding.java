/*
 * ViewBinding whose getRoot returns the RelativeLayout stored in rootView; no child views are
 * bound here.
 */
package com.coloros.melrelio.member.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityShareDataBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
