/*
 * Exposes the single MemberDetailNetworkView of a stub layout as cardView, stored by the protected
 * constructor once ViewDataBinding has received the binding component, root view and int i.
 */
package com.coloros.melrelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.coloros.familyguard.detail.ui.card.MemberDetailNetworkView;

public abstract class MemberDetailNetworkCardViewStubBinding extends ViewDataBinding {

    @NonNull
    public final MemberDetailNetworkView cardView;

    protected MemberDetailNetworkCardViewStubBinding(Object bindingComponent, View view, int i, MemberDetailNetworkView memberDetailNetworkView) {
        super(bindingComponent, view, i);
        this.cardView = memberDetailNetworkView;
    }
}
