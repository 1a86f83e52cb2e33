/*
 * Declares the three views of the security card, which a concrete subclass supplies when it builds
 * the binding. The class keeps them as final fields and leaves variable handling to
 * ViewDataBinding and the subclass.
 */
package com.coloros.melrelio.member.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding of layout member_detail_security_card.xml (the security card's frame and its two text
 * lines), as its Impl builds it.
 */
public abstract class MemberDetailSecurityCardBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final TextView securityCardFirstText;

    @NonNull
    public final TextView securityCardSecondText;

    protected MemberDetailSecurityCardBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            RelativeLayout container, TextView securityCardFirstText, TextView securityCardSecondText) {
        // localFieldCount goes to ViewDataBinding, which sizes its observable-field tracking by
        // it; the views are stored after the super call.
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.securityCardFirstText = securityCardFirstText;
        this.securityCardSecondText = securityCardSecondText;
    }
}
