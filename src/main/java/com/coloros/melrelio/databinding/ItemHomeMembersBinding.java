/*
 * Binds item_home_members to its root ConstraintLayout, a TextView, an ImageView, a
 * SmoothRecyclerView and a nested title binding. inflate creates the layout without attaching it,
 * attaches it on request, and passes it to bind. bind resolves collapse, collapseIcon,
 * rvFamilyMember and title in that order, throwing on the first absent id. It then wraps the title
 * view with IncludeCommonItemTitleBinding.bind and stores that binding, not the view, in the title
 * field.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.R;
import com.coloros.melrelio.common.databinding.IncludeCommonItemTitleBinding;
import com.coloros.melrelio.common.widget.SmoothRecyclerView;

public final class ItemHomeMembersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView collapse;

  @NonNull
  public final ImageView collapseIcon;

  @NonNull
  public final SmoothRecyclerView rvFamilyMember;

  /**
   * Holds the binding created from the view found under R.id.title, rather than that view itself.
   */
  @NonNull
  public final IncludeCommonItemTitleBinding title;

  private ItemHomeMembersBinding(@NonNull ConstraintLayout rootView, @NonNull TextView collapse,
      @NonNull ImageView collapseIcon, @NonNull SmoothRecyclerView rvFamilyMember,
      @NonNull IncludeCommonItemTitleBinding title) {
    this.rootView = rootView;
    this.collapse = collapse;
    this.collapseIcon = collapseIcon;
    this.rvFamilyMember = rvFamilyMember;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_home_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeMembersBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.collapse;
      TextView collapse = ViewBindings.findChildViewById(rootView, id);
      if (collapse == null) {
        break missingId;
      }

      id = R.id.collapseIcon;
      ImageView collapseIcon = ViewBindings.findChildViewById(rootView, id);
      if (collapseIcon == null) {
        break missingId;
      }

      id = R.id.rvFamilyMember;
      SmoothRecyclerView rvFamilyMember = ViewBindings.findChildViewById(rootView, id);
      if (rvFamilyMember == null) {
        break missingId;
      }

      id = R.id.title;
      // Looked up as a plain View because only its binding is kept; any narrower type is left to
      // IncludeCommonItemTitleBinding.bind.
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Runs only after the title view was found, so a missing title is reported through
      // R.id.title below; any exception from the nested bind passes out of this method unchanged.
      IncludeCommonItemTitleBinding binding_title = IncludeCommonItemTitleBinding.bind(title);

      // The cast requires a ConstraintLayout root, otherwise it throws ClassCastException.
      return new ItemHomeMembersBinding((ConstraintLayout) rootView, collapse, collapseIcon,
          rvFamilyMember, binding_title);
    }
    // Names the first id in lookup order that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
