/*
 * Abstract data binding for the fragment_leave_message layout, exposing its bounce layout, scroll
 * view, recycler view, loading view, root and two frame containers as final fields. The empty-view
 * field is a nested binding for an included layout rather than a plain view. The inflate methods
 * inflate evvavan.NoteLayouts.fragmentLeaveMessage into an optional parent and return the concrete
 * binding.
 */
package com.coloros.melrelio.leavemessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.common.base.ui.refresh.BounceLayout;
import com.coloros.melrelio.common.widget.FadingEdgeRecyclerView;
import com.garberex.appcompat.progressbar.COUILoadingView;

public abstract class FragmentLeaveMessageBinding extends ViewDataBinding {
  @NonNull
  public final BounceLayout bounceLayout;

  /**
   * Binding of the included leave_message_empty_view layout, so that layout's own views are
   * reached through it.
   */
  @NonNull
  public final LeaveMessageEmptyViewBinding emptyViewBinding;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FadingEdgeRecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final COUILoadingView loadingView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final FrameLayout overlayContainer;

  /**
   * A generated subclass calls this with views and the included binding already found; all of them
   * are stored once and never reassigned.
   */
  protected FragmentLeaveMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BounceLayout bounceLayout, LeaveMessageEmptyViewBinding emptyViewBinding,
      NestedScrollView scrollView, FadingEdgeRecyclerView recyclerView, RelativeLayout rootLayout,
      COUILoadingView loadingView, FrameLayout contentContainer, FrameLayout overlayContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bounceLayout = bounceLayout;
    this.emptyViewBinding = emptyViewBinding;
    this.scrollView = scrollView;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.loadingView = loadingView;
    this.contentContainer = contentContainer;
    this.overlayContainer = overlayContainer;
  }

  @NonNull
  public static FragmentLeaveMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLeaveMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a null root, LayoutInflater does not attach the layout, whatever attachToRoot says.
    return ViewDataBinding.<FragmentLeaveMessageBinding>inflateInternal(inflater, evvavan.NoteLayouts.fragmentLeaveMessage, root, attachToRoot, component);
  }
}
