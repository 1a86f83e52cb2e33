/*
 * Implements ViewBinding with a RelativeLayout as its root, returned by getRoot; it holds no
 * references to child views.
 */
package com.coloros.melrelio.map.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogFenceTitleBinding implements ViewBinding {

    @NonNull
    private RelativeLayout root;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
