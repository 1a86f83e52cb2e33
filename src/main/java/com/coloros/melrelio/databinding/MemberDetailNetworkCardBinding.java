/*
 * Holds final references to a network card's EffectiveAnimationView network icon and its text
 * label, each stored once by the protected constructor after the binding component, root view and
 * int i are passed to ViewDataBinding.
 */
package com.coloros.melrelio.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.oplus.anim.EffectiveAnimationView;

public abstract class MemberDetailNetworkCardBinding extends ViewDataBinding {

    @NonNull
    public final EffectiveAnimationView networkIconView;

    @NonNull
    public final TextView noneTextView;

    protected MemberDetailNetworkCardBinding(Object bindingComponent, View view, int i, EffectiveAnimationView networkIconView, TextView noneTextView) {
        super(bindingComponent, view, i);
        this.networkIconView = networkIconView;
        this.noneTextView = noneTextView;
    }
}
