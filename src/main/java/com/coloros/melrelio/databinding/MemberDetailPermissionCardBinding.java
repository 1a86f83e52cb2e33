/*
 * Holds final references to a permission card's icon ImageView, content LinearLayout, and title
 * and description TextViews. The protected constructor hands the binding component, root view and
 * int i to ViewDataBinding and then stores the four views in order. titleView and descriptionView
 * share a type, so the compiler does not check their argument order.
 */
package com.coloros.melrelio.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MemberDetailPermissionCardBinding extends ViewDataBinding {

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView descriptionView;

    protected MemberDetailPermissionCardBinding(Object bindingComponent, View view, int i, ImageView iconView, LinearLayout contentLayout, TextView titleView, TextView descriptionView) {
        super(bindingComponent, view, i);
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.titleView = titleView;
        this.descriptionView = descriptionView;
    }
}
