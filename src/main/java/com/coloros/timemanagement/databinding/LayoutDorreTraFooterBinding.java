/*
 * Declares the single text view of the layout_phone_limit_footer layout and the methods that
 * inflate it. Both paths go through ViewDataBinding.inflateInternal, passing the caller's parent
 * and attach flag unchanged. The concrete subclass supplies the view it mapped by id.
 */
package com.coloros.timemanagement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import resources.LayoutIds;

public abstract class LayoutDorreTraFooterBinding extends ViewDataBinding {

    @NonNull
    public final TextView textView;

    /**
     * textView must be non-null, because the field is declared non-null.
     */
    protected LayoutDorreTraFooterBinding(Object bindingComponent, View root, int localFieldCount, TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
    }

    @NonNull
    public static LayoutDorreTraFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses DataBindingUtil's default component, null unless the app set one.
        return LayoutDorreTraFooterBinding.inflateWithComponent(inflater, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutDorreTraFooterBinding inflateWithComponent(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
            boolean attachToParent, @Nullable final Object bindingComponent) {
        // With attachToParent true, the parent must be non-null; the cast relies on the layout
        // being registered to this binding type.
        return (LayoutDorreTraFooterBinding) ViewDataBinding.inflateInternal(inflater,
                LayoutIds.layout_phone_limit_footer, parent, attachToParent, bindingComponent);
    }
}
