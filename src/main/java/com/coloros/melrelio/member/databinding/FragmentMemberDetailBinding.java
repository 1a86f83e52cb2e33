/*
 * Holds the views of the member detail screen on top of ViewDataBinding. A subclass locates the
 * views and passes them to the protected constructor. That constructor forwards the binding
 * component, the root and the count of observed fields to the superclass, then stores the nine
 * views in final public fields that callers can read but never reassign.
 */
package com.coloros.melrelio.member.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.common.base.ui.refresh.BounceLayout;
import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentMemberDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * This container is a child view passed in by the subclass. It is separate from the binding's
   * root view: the implementation fills it from the detail content slot, not slot 0.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final BounceLayout bounceLayout;

  @NonNull
  public final COUIButton primaryButton;

  @NonNull
  public final COUIButton secondaryButton;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final COUIPercentWidthRecyclerView recyclerView;

  @NonNull
  public final COUIToolbar toolbar;

  protected FragmentMemberDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, ConstraintLayout rootLayout, BounceLayout bounceLayout,
      COUIButton primaryButton, COUIButton secondaryButton, View topDivider, View bottomDivider,
      COUIPercentWidthRecyclerView recyclerView, COUIToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.rootLayout = rootLayout;
    this.bounceLayout = bounceLayout;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }
}
