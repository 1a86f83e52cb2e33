/*
 * Declares the data-binding holder for a select-member list item: a radio button, an avatar, the
 * item layout, and title and subtitle text views. The bindable memberData variable is read through
 * getMemberData. Setting it is left to the subclass, which also records the change for the next
 * rebind.
 */
package com.coloros.melrelio.member.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.common.widget.CircleImageView;
import com.coloros.melrelio.member.card.select.SelectMemberItemData;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

public abstract class SelectMemberItemBinding extends ViewDataBinding {
    @NonNull
    public final RadioButton radioButton;

    @NonNull
    public final CircleImageView avatar;

    @NonNull
    public final COUICardListSelectedItemLayout itemLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    /**
     * Written by the subclass setter; executeBindings reads its checked value into the radio
     * button.
     */
    @Bindable
    protected SelectMemberItemData memberData;

    protected SelectMemberItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RadioButton radioButton, CircleImageView avatar,
            COUICardListSelectedItemLayout itemLayout, TextView titleView, TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.radioButton = radioButton;
        this.avatar = avatar;
        this.itemLayout = itemLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    /**
     * Implementations store the value and request a rebind. Null is accepted and leaves the radio
     * button unchecked on the next rebind.
     */
    public abstract void setMemberData(@Nullable SelectMemberItemData memberData);

    @Nullable
    public SelectMemberItemData getMemberData() {
        return memberData;
    }
}
