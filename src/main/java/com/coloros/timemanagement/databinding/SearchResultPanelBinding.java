/*
 * Abstract binding for a search result panel with a divider, a container layout, an empty-state
 * animation view and a recycler view. It declares no bindable variables and no inflate helpers. A
 * subclass gathers the views and passes them to the constructor by position.
 */
package com.coloros.timemanagement.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.oplus.anim.EffectiveAnimationView;

public abstract class SearchResultPanelBinding extends ViewDataBinding {

    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final EffectiveAnimationView emptyAnimation;

    @NonNull
    public final COUIRecyclerView recyclerView;

    /**
     * The argument order is divider, container, emptyAnimation, recyclerView, and the subclass's
     * slot casts must follow it.
     */
    protected SearchResultPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, View divider, LinearLayout container, EffectiveAnimationView emptyAnimation, COUIRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.container = container;
        this.emptyAnimation = emptyAnimation;
        this.recyclerView = recyclerView;
    }

}
