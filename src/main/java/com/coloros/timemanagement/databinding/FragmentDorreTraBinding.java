/*
 * Declares the public view fields of the fragment_phone_limit layout and the static methods that
 * inflate it. Both entry points end in ViewDataBinding.inflateInternal with no parent and
 * attachToParent false. The returned root is therefore detached, and the caller must add it to a
 * container. The concrete subclass fills the fields from the views it mapped.
 */
package com.coloros.timemanagement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView;

import resources.LayoutIds;

public abstract class FragmentDorreTraBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final COUIPercentWidthRecyclerView recyclerView;
    @NonNull
    public final TextView textView;

    /**
     * localFieldCount is the number of observed fields the subclass tracks, zero for this layout;
     * every view argument must be non-null because the fields are declared non-null.
     */
    protected FragmentDorreTraBinding(Object bindingComponent, View root, int localFieldCount, LinearLayout linearLayout,  ImageView imageView, FrameLayout frameLayout, COUIPercentWidthRecyclerView recyclerView, TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.linearLayout = linearLayout;
        this.imageView = imageView;
        this.frameLayout = frameLayout;
        this.recyclerView = recyclerView;
        this.textView = textView;
    }

    /**
     * Passes the process-wide default component held by DataBindingUtil, which is null unless one
     * was set.
     */
    @NonNull
    public static FragmentDorreTraBinding inflate(
            @NonNull LayoutInflater inflater) {
        return FragmentDorreTraBinding.inflateWithComponent(
                inflater,
                DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentDorreTraBinding inflateWithComponent(
            @NonNull final LayoutInflater inflater,
            @Nullable final Object bindingComponent) {
        // The cast holds only while this layout resource is registered to produce a binding of
        // this type.
        return (FragmentDorreTraBinding) ViewDataBinding.inflateInternal(inflater,
                LayoutIds.fragment_phone_limit, null, false, bindingComponent);
    }
}
