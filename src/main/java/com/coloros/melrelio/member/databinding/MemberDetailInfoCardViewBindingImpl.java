package com.coloros.melrelio.member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The data binding the module's mapper names for layout member_detail_info_card_view.xml. The page binds this layout
 * through its view binding (MemberDetailInfoCardViewBinding), so this one binds no variable
 * (the shared body: NoVariableBindingImpl).
 */
public class MemberDetailInfoCardViewBindingImpl extends NoVariableBindingImpl {

    public MemberDetailInfoCardViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
