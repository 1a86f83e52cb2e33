/*
 * Exposes a stub layout's single MemberDetailLocationCardView as cardView, assigned in the
 * protected constructor right after the binding component, root view and int i reach
 * ViewDataBinding.
 */
package com.coloros.melrelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.coloros.familyguard.detail.ui.card.MemberDetailLocationCardView;

public abstract class MemberDetailLocationCardViewStubBinding extends ViewDataBinding {

    @NonNull
    public final MemberDetailLocationCardView cardView;

    protected MemberDetailLocationCardViewStubBinding(Object bindingComponent, View view, int i, MemberDetailLocationCardView memberDetailLocationCardView) {
        super(bindingComponent, view, i);
        this.cardView = memberDetailLocationCardView;
    }
}
