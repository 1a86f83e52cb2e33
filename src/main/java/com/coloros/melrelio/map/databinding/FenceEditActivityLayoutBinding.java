/*
 * Implements ViewBinding around a RelativeLayout root that getRoot returns; no child views are
 * looked up or stored here.
 */
package com.coloros.melrelio.map.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FenceEditActivityLayoutBinding implements ViewBinding {

    @NonNull
    private RelativeLayout root;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
