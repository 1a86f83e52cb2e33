package com.coloros.melrelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.coloros.melrelio.common.databinding.IncludeCommonItemTitleBinding;
import com.coloros.melrelio.common.widget.SmoothRecyclerView;

/**
 * Unlike the other bindings here, it has no inflate or bind. getRoot returns rootView as currently
 * assigned, since its fields are not final.
 */
public final class ItemHomeHomeLifesBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @NonNull
  public View view;

  @NonNull
  public SmoothRecyclerView membersList;

  @NonNull
  public IncludeCommonItemTitleBinding title;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
