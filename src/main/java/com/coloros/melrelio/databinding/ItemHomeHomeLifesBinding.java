package com.coloros.melrelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.coloros.melrelio.common.databinding.IncludeCommonItemTitleBinding;
import com.coloros.melrelio.common.widget.SmoothRecyclerView;

/**
 * Unlike the other bindings here, it has no inflate or bind: the root is given at creation, and the
 * child fields are not final, so they hold what is assigned to them.
 */
public final class ItemHomeHomeLifesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public View view;

  @NonNull
  public SmoothRecyclerView membersList;

  @NonNull
  public IncludeCommonItemTitleBinding title;

  public ItemHomeHomeLifesBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
