/*
 * Abstract data binding for the activity_leave_message layout, exposing its app bar, content view,
 * floating button, frame, navigation view and toolbar as final fields that the constructor sets
 * once. The inflate methods inflate evvavan.NoteLayouts.activityLeaveMessage with no parent and
 * return the concrete binding that the data binding library builds for it.
 */
package com.coloros.melrelio.leavemessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.coloros.melrelio.common.widget.ForceDarkCOUINavigationView;
import com.garberex.appcompat.floatingactionbutton.COUIFloatingButton;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

public abstract class ActivityLeaveMessageBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final View contentView;

  @NonNull
  public final COUIFloatingButton floatingButton;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ForceDarkCOUINavigationView navigationView;

  @NonNull
  public final COUIToolbar toolbar;

  /**
   * A generated subclass calls this with views it has already found in the inflated tree;
   * _localFieldCount is the number of observed fields it tracks.
   */
  protected ActivityLeaveMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, View contentView, COUIFloatingButton floatingButton,
      FrameLayout frameLayout, ForceDarkCOUINavigationView navigationView, COUIToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.contentView = contentView;
    this.floatingButton = floatingButton;
    this.frameLayout = frameLayout;
    this.navigationView = navigationView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityLeaveMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default DataBindingComponent set through DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLeaveMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attach, so the returned root is not added to any
    // ViewGroup.
    return ViewDataBinding.<ActivityLeaveMessageBinding>inflateInternal(inflater, evvavan.NoteLayouts.activityLeaveMessage, null, false, component);
  }
}
