/*
 * Binds the permission item layout. inflate builds the view tree and optionally adds it to the
 * parent, then bind finds the list and the text view by id and passes them to the private
 * constructor. If either is missing, bind throws an exception that names the missing resource, so
 * a binding object only exists once both views have been found.
 */
package com.coloros.melrelio.member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.member.LayoutIds;
import com.coloros.melrelio.member.MemberViewIds;

public final class FragmentMemberPermissionItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final COUIRecyclerView permissionList;

  @NonNull
  public final TextView permissionText;

  private FragmentMemberPermissionItemBinding(@NonNull LinearLayout rootLayout,
      @NonNull COUIRecyclerView permissionList, @NonNull TextView permissionText) {
    this.rootLayout = rootLayout;
    this.permissionList = permissionList;
    this.permissionText = permissionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentMemberPermissionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemberPermissionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the inflated view rather than the parent.
    // Attaching happens afterwards, and only when attachToParent is true, in which case parent
    // must be non-null.
    View root = inflater.inflate(LayoutIds.fragmentMemberPermissionItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemberPermissionItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out so the id of that view is reported.
    int id;
    missingId: {
      // The list is looked up under MemberViewIds.itemList, the same id that
      // FragmentSelectMemberItemBinding uses for its tag list. Changing that id affects both
      // layouts.
      id = MemberViewIds.itemList;
      COUIRecyclerView permissionList = ViewBindings.findChildViewById(rootView, id);
      if (permissionList == null) {
        break missingId;
      }

      id = MemberViewIds.permissionText;
      TextView permissionText = ViewBindings.findChildViewById(rootView, id);
      if (permissionText == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root must be a LinearLayout for this cast to
      // pass.
      return new FragmentMemberPermissionItemBinding((LinearLayout) rootView, permissionList,
          permissionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
