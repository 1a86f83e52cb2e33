/*
 * Implements ViewBinding whose root is a NestedScrollView, handed back by getRoot, with no child
 * view fields beside it.
 */
package com.coloros.melrelio.map.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class FenceDateSetViewBinding implements ViewBinding {

    @NonNull
    private NestedScrollView root;

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return root;
    }
}
