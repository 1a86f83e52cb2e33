/*
 * Binds item_home_none_family_member to its root LinearLayout, a COUIButton and an ImageView.
 * inflate creates the layout unattached, attaches it if asked, and passes it to bind. bind looks
 * up btn_add_member before family_members_placeholder and throws naming the first missing id.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.R;
import com.garberex.appcompat.button.COUIButton;

public final class ItemHomeNoneFamilyMemberBinding implements ViewBinding {
  /**
   * The root here is a LinearLayout, so getRoot returns that type and bind casts to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final COUIButton btnAddMember;

  @NonNull
  public final ImageView familyMembersPlaceholder;

  private ItemHomeNoneFamilyMemberBinding(@NonNull LinearLayout rootView,
      @NonNull COUIButton btnAddMember, @NonNull ImageView familyMembersPlaceholder) {
    this.rootView = rootView;
    this.btnAddMember = btnAddMember;
    this.familyMembersPlaceholder = familyMembersPlaceholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeNoneFamilyMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.item_home_none_family_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeNoneFamilyMemberBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_add_member;
      COUIButton btnAddMember = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMember == null) {
        break missingId;
      }

      // Reached only after btn_add_member was found, so if both ids are absent the error names
      // btn_add_member.
      id = R.id.family_members_placeholder;
      ImageView familyMembersPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (familyMembersPlaceholder == null) {
        break missingId;
      }

      // Requires a LinearLayout root; a ConstraintLayout or any other root throws
      // ClassCastException here.
      return new ItemHomeNoneFamilyMemberBinding((LinearLayout) rootView, btnAddMember,
          familyMembersPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
