/*
 * Declares the views of the layout_phone_limit_item layout, among them a check box, a switch and
 * two text views inside a selectable card list item, plus the methods that inflate it. Inflation
 * takes a parent and an attach flag, passed unchanged to inflateInternal, as list items created
 * for a parent would need. The fields are non-null final references set once by the concrete
 * subclass.
 */
package com.coloros.timemanagement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.couiswitch.COUISwitch;

import resources.LayoutIds;

public abstract class LayoutDorreTraItemBinding extends ViewDataBinding {

    @NonNull
    public final COUICardListSelectedItemLayout cardListLayout;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final TextView textViewFirst;
    @NonNull
    public final COUISwitch switchWidget;
    @NonNull
    public final TextView textViewSecond;

    /**
     * The subclass must pass the views in this parameter order; each one must be non-null because
     * every field is declared non-null.
     */
    protected LayoutDorreTraItemBinding(Object bindingComponent, View root, int localFieldCount, COUICardListSelectedItemLayout cardListLayout
            , CheckBox checkBox, TextView textViewFirst, COUISwitch switchWidget, TextView textViewSecond
    ) {
        super(bindingComponent, root, localFieldCount);
        this.cardListLayout = cardListLayout;
        this.checkBox = checkBox;
        this.textViewFirst = textViewFirst;
        this.switchWidget = switchWidget;
        this.textViewSecond = textViewSecond;
    }

    @NonNull
    public static LayoutDorreTraItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses DataBindingUtil's default component, which is null unless the app set one.
        return LayoutDorreTraItemBinding.inflateWithComponent(inflater, parent, attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LayoutDorreTraItemBinding inflateWithComponent(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
            boolean attachToParent, @Nullable final Object bindingComponent) {
        // With attachToParent false the root is returned without being added to parent, and the
        // parent is only used to build its layout parameters; the cast relies on this layout being
        // registered to this binding type.
        return (LayoutDorreTraItemBinding) ViewDataBinding.inflateInternal(inflater,
                LayoutIds.layout_phone_limit_item, parent, attachToParent, bindingComponent);
    }
}
