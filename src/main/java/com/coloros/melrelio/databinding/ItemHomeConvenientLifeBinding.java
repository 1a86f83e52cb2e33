/*
 * Groups four IncludeHomeConvenientLifeBinding items, each pairing an icon with a title, plus an
 * IncludeCommonItemTitleBinding header, over a ConstraintLayout root returned by getRoot.
 */
package com.coloros.melrelio.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.coloros.melrelio.common.databinding.IncludeCommonItemTitleBinding;

public final class ItemHomeConvenientLifeBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  /**
   * item1 to item4 share one nested binding type, so each offers its own icon and title fields.
   */
  @NonNull
  public IncludeHomeConvenientLifeBinding item1;

  @NonNull
  public IncludeHomeConvenientLifeBinding item2;

  @NonNull
  public IncludeHomeConvenientLifeBinding item3;

  @NonNull
  public IncludeHomeConvenientLifeBinding item4;

  @NonNull
  public IncludeCommonItemTitleBinding titleItem;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
