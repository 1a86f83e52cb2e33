package com.coloros.melrelio.member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The data binding the module's mapper names for layout member_detail_location_card_view_stub.xml. The page binds this layout
 * through its view binding (MemberDetailLocationCardViewStubBinding), so this one binds no variable
 * (the shared body: NoVariableBindingImpl).
 */
public class MemberDetailLocationCardViewStubBindingImpl extends NoVariableBindingImpl {

    public MemberDetailLocationCardViewStubBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
