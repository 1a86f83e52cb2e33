/*
 * The root is a COUIRecyclerView itself, so getRoot returns the list view directly rather than a
 * container around it.
 */
package com.coloros.melrelio.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentPersonalInfoCollectBinding implements ViewBinding {
  @NonNull
  private COUIRecyclerView rootView;

  @Override
  @NonNull
  public COUIRecyclerView getRoot() {
    return rootView;
  }
}
