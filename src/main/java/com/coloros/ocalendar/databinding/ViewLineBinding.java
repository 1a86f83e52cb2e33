/*
 * Wraps a single view as a ViewBinding whose root and lineView are the same object. bind is the
 * only way to create one, and it rejects a null view with a NullPointerException.
 */
package com.coloros.ocalendar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

public final class ViewLineBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final View lineView;

    private ViewLineBinding(@NonNull View rootView, @NonNull View lineView) {
        this.rootView = rootView;
        this.lineView = lineView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewLineBinding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        return new ViewLineBinding(rootView, rootView);
    }
}
