/*
 * Binds a LinearLayout root holding a recycler list and a consent text view. The one-argument
 * inflate delegates to the three-argument form with no parent and no attaching. Both forms end in
 * bind, which checks the two child ids in order and throws with the name of the first missing one.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.viewbinding.ViewBinding;

import com.coloros.melrelio.R;

public final class FragmentMemberPermissionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final COUIRecyclerView permissionList;

  @NonNull
  public final TextView parentConsentText;

  private FragmentMemberPermissionItemBinding(@NonNull LinearLayout rootLayout,
      @NonNull COUIRecyclerView permissionList, @NonNull TextView parentConsentText) {
    this.rootLayout = rootLayout;
    this.permissionList = permissionList;
    this.parentConsentText = parentConsentText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static FragmentMemberPermissionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params from. Passing false keeps
    // parent.addView from ever being reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemberPermissionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_member_permission_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemberPermissionItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // If rv_list is missing, the consent text is never looked up, so id still holds rv_list's id
    // when the error message is built.
    missingId: {
      id = R.id.rv_list;
      COUIRecyclerView permissionList = rootView.findViewById(id);
      if (permissionList == null) {
        break missingId;
      }

      id = R.id.tv_parent_consent;
      TextView parentConsentText = rootView.findViewById(id);
      if (parentConsentText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException.
      return new FragmentMemberPermissionItemBinding((LinearLayout) rootView, permissionList,
          parentConsentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
