package com.coloros.melrelio.member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.coloros.melrelio.member.ui.card.MemberDetailAppUsageCardView;

/**
 * The data binding the module's mapper names for layout member_detail_app_usage_card_view_stub.xml: the layout's root
 * is the app usage card itself (the base's cardView, which MemberAppUsageData hands to its holder). Binds no variable.
 */
public class MemberDetailAppUsageCardViewStubBindingImpl extends MemberDetailAppUsageCardViewStubBinding {

    public MemberDetailAppUsageCardViewStubBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0, (MemberDetailAppUsageCardView) root);
        this.cardView.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
