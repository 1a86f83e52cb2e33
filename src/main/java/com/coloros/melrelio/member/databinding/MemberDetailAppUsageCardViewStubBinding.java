/*
 * Wraps a layout whose only bound view is the app usage card view, exposed as a final field set
 * through the protected constructor. The inflate methods build that layout with no parent through
 * ViewDataBinding and return its binding.
 */
package com.coloros.melrelio.member.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.member.LayoutIds;
import com.coloros.melrelio.member.ui.card.MemberDetailAppUsageCardView;

public abstract class MemberDetailAppUsageCardViewStubBinding extends ViewDataBinding {
  @NonNull
  public final MemberDetailAppUsageCardView cardView;

  protected MemberDetailAppUsageCardViewStubBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MemberDetailAppUsageCardView cardView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
  }

  @NonNull
  public static MemberDetailAppUsageCardViewStubBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with the default binding component, which may be null when none has been set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static MemberDetailAppUsageCardViewStubBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // The layout is inflated with no parent and without attaching, so the caller must place
    // getRoot into the hierarchy.
    return ViewDataBinding.<MemberDetailAppUsageCardViewStubBinding>inflateInternal(inflater, LayoutIds.memberDetailAppUsageCardViewStub, null, false, component);
  }
}
