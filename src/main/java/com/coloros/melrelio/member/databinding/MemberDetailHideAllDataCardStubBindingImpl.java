package com.coloros.melrelio.member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The data binding the module's mapper names for layout member_detail_hide_all_data_card_stub.xml. The page binds this layout
 * through its view binding (MemberDetailHideAllDataCardStubBinding), so this one binds no variable
 * (the shared body: NoVariableBindingImpl).
 */
public class MemberDetailHideAllDataCardStubBindingImpl extends NoVariableBindingImpl {

    public MemberDetailHideAllDataCardStubBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
