/*
 * Binds the dialog_bottom_sheet_invite_list layout, a RelativeLayout root holding one
 * COUIRecyclerView. inflate creates the view unattached, optionally adds it to the parent, and
 * calls bind. bind resolves the recycler view or throws a NullPointerException naming its id.
 */
package com.coloros.melrelio.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

/**
 * A view binding class for the layout file R.layout.dialog_bottom_sheet_invite_list.
 */
public final class DialogBottomSheetInviteListBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final COUIRecyclerView recyclerView;

  private DialogBottomSheetInviteListBinding(@NonNull RelativeLayout rootView,
      @NonNull COUIRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetInviteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only this three-argument form exists; pass null and false to inflate without a parent.
    View root = inflater.inflate(LayoutIds.dialogBottomSheetInviteList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetInviteListBinding bind(@NonNull View rootView) {
    // Looks up the required child view; a missing id is reported.
    int id;
    // With a single lookup, id can only hold ViewIds.recyclerView when the block is left early.
    missingId: {
      id = ViewIds.recyclerView;
      COUIRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or the cast fails with a ClassCastException.
      return new DialogBottomSheetInviteListBinding((RelativeLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
