/*
 * Declares the views of the member-detail screen as public final fields on a ViewDataBinding base
 * and leaves the binding logic to a subclass. The protected constructor passes the binding
 * component, root and local field count up to ViewDataBinding and stores each view it receives.
 * The six ViewStubProxy fields wrap stubs whose content exists only once a stub has been inflated.
 */
package com.coloros.melrelio.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.coloros.melrelio.common.base.ui.refresh.BounceLayout;
import com.coloros.familyguard.detail.ui.card.MemberDetailInfoCardView;
import com.garberex.appcompat.widget.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentMemberDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final BounceLayout bounceLayout;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final MemberDetailInfoCardView memberInfoView;

  @NonNull
  public final ScrollView svDetailMainView;

  @NonNull
  public final COUIToolbar toolbar;

  /**
   * Each ViewStubProxy stands in for a ViewStub. Its getBinding result can be null before
   * inflation, which the subclass checks before running nested bindings.
   */
  @NonNull
  public final ViewStubProxy vsMemberAppUsageView;

  @NonNull
  public final ViewStubProxy vsMemberLocationView;

  @NonNull
  public final ViewStubProxy vsMemberNetworkView;

  @NonNull
  public final ViewStubProxy vsMemberPermissionView;

  @NonNull
  public final ViewStubProxy vsMemberSecurityView;

  @NonNull
  public final ViewStubProxy vsMemberTipsView;

  protected FragmentMemberDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, BounceLayout bounceLayout, View dividerLine,
      MemberDetailInfoCardView memberInfoView, ScrollView svDetailMainView, COUIToolbar toolbar,
      ViewStubProxy vsMemberAppUsageView, ViewStubProxy vsMemberLocationView,
      ViewStubProxy vsMemberNetworkView, ViewStubProxy vsMemberPermissionView,
      ViewStubProxy vsMemberSecurityView, ViewStubProxy vsMemberTipsView) {
    // Java requires the super call first. _localFieldCount tells ViewDataBinding how many
    // observable fields to track, and the subclass passes zero.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.bounceLayout = bounceLayout;
    this.dividerLine = dividerLine;
    this.memberInfoView = memberInfoView;
    this.svDetailMainView = svDetailMainView;
    this.toolbar = toolbar;
    this.vsMemberAppUsageView = vsMemberAppUsageView;
    this.vsMemberLocationView = vsMemberLocationView;
    this.vsMemberNetworkView = vsMemberNetworkView;
    this.vsMemberPermissionView = vsMemberPermissionView;
    this.vsMemberSecurityView = vsMemberSecurityView;
    this.vsMemberTipsView = vsMemberTipsView;
  }
}
