/*
 * Binds item_home_family_name to typed fields for its root ConstraintLayout and two text views.
 * inflate creates the layout unattached, adds it to the parent on request, then hands the root to
 * bind. bind resolves tvFamilyName before tvTitle and throws naming the first one it cannot find.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.R;

public final class ItemHomeFamilyNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvFamilyName;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemHomeFamilyNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvFamilyName, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.tvFamilyName = tvFamilyName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeFamilyNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and attached by hand below; with attachToParent true, a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.item_home_family_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeFamilyNameBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // If both ids are absent, the error names tvFamilyName only, since the block is left at the
    // first failed lookup.
    missingId: {
      id = R.id.tvFamilyName;
      AppCompatTextView tvFamilyName = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout's root is a ConstraintLayout.
      return new ItemHomeFamilyNameBinding((ConstraintLayout) rootView, tvFamilyName, tvTitle);
    }
    // Converts the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
