package com.coloros.melrelio.member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The data binding the module's mapper names for layout member_detail_location_card.xml. The page binds this layout
 * through its view binding (MemberDetailLocationCardBinding), so this one binds no variable
 * (the shared body: NoVariableBindingImpl).
 */
public class MemberDetailLocationCardBindingImpl extends NoVariableBindingImpl {

    public MemberDetailLocationCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        super(bindingComponent, roots);
    }
}
