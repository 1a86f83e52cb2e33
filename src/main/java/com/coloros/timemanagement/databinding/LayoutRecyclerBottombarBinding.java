/*
 * Declares typed references for a list screen with a toolbar, a search view, a recycler view, an
 * empty-state view, a container and an included search-result panel, which is exposed as its own
 * binding rather than as a view. Factories inflate layout_recycler_bottombar and return the
 * generated binding. Every field is final and is set once by the subclass constructor.
 */
package com.coloros.timemanagement.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.garberex.appcompat.searchview.COUISearchViewAnimate;
import com.garberex.appcompat.toolbar.COUIToolbar;

import res.LayoutIds;

public abstract class LayoutRecyclerBottombarBinding extends ViewDataBinding {
  @NonNull
  public final View emptyView;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final COUIRecyclerView recyclerView;

  /**
   * Nested binding for the included panel; its root and child views are reached through this
   * object.
   */
  @NonNull
  public final SearchResultPanelBinding searchResultPanel;

  @NonNull
  public final COUISearchViewAnimate searchView;

  @NonNull
  public final COUIToolbar toolbar;

  /**
   * Subclasses cast and pass views in this order, so the casts, not the compiler, decide which
   * slot lands in which field.
   */
  protected LayoutRecyclerBottombarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View emptyView, FrameLayout containerLayout, COUIRecyclerView recyclerView,
      SearchResultPanelBinding searchResultPanel, COUISearchViewAnimate searchView,
      COUIToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.containerLayout = containerLayout;
    this.recyclerView = recyclerView;
    this.searchResultPanel = searchResultPanel;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static LayoutRecyclerBottombarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutRecyclerBottombarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutRecyclerBottombarBinding>inflateInternal(inflater, LayoutIds.layout_recycler_bottombar, root, attachToRoot, component);
  }
}
