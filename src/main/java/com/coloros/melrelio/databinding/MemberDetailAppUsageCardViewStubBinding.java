/*
 * Exposes the one MemberDetailAppUsageCardView of a stub layout as cardView, set in the protected
 * constructor after the binding component, root view and int i go to ViewDataBinding.
 */
package com.coloros.melrelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.coloros.familyguard.detail.ui.card.MemberDetailAppUsageCardView;

public abstract class MemberDetailAppUsageCardViewStubBinding extends ViewDataBinding {

    @NonNull
    public final MemberDetailAppUsageCardView cardView;

    protected MemberDetailAppUsageCardViewStubBinding(Object bindingComponent, View view, int i, MemberDetailAppUsageCardView memberDetailAppUsageCardView) {
        super(bindingComponent, view, i);
        this.cardView = memberDetailAppUsageCardView;
    }
}
