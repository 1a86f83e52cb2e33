/*
 * Declares the data-binding holder for the security card view stub layout, whose only exposed view
 * is a MemberDetailSecurityCardView. Instances come from the static inflate methods, which call
 * ViewDataBinding.inflateInternal with the layout id. The concrete subclass supplies the cardView
 * value through the constructor.
 */
package com.coloros.melrelio.member.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.member.LayoutIds;
import com.coloros.melrelio.member.ui.card.MemberDetailSecurityCardView;

public abstract class MemberDetailSecurityCardViewStubBinding extends ViewDataBinding {
    @NonNull
    public final MemberDetailSecurityCardView cardView;

    protected MemberDetailSecurityCardViewStubBinding(Object _bindingComponent, View _root,
            int _localFieldCount, MemberDetailSecurityCardView cardView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
    }

    @NonNull
    public static MemberDetailSecurityCardViewStubBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Uses the app-wide default binding component from DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MemberDetailSecurityCardViewStubBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attach, so the caller must place the returned root in a
        // view tree.
        return ViewDataBinding.<MemberDetailSecurityCardViewStubBinding>inflateInternal(inflater, LayoutIds.member_detail_security_card_view_stub, null, false, component);
    }
}
