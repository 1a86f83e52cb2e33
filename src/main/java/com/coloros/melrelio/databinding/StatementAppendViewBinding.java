/*
 * Wraps a single TextView that is the whole view tree; with no child lookups, the public
 * constructor just stores it and getRoot returns the same object.
 */
package com.coloros.melrelio.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class StatementAppendViewBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    public StatementAppendViewBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }
}
