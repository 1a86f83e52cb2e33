package com.coloros.melrelio.member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The data binding the module's mapper names for layout member_detail_common_card.xml. The page binds this layout
 * through its view binding (MemberDetailCommonCardBinding), so this one binds no variable
 * (the shared body: NoVariableBindingImpl).
 */
public class MemberDetailCommonCardBindingImpl extends NoVariableBindingImpl {

    public MemberDetailCommonCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        super(bindingComponent, roots);
    }
}
