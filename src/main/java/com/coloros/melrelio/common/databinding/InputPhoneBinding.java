/*
 * Inflates or binds a linear layout that contains a phone entry widget and a toolbar, and exposes
 * both as final fields. The single-argument inflate passes a null parent and no attachment. Both
 * inflate paths hand the new root to bind, which throws if either child is missing instead of
 * returning a partial binding.
 */
package com.coloros.melrelio.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.common.widget.EditPhoneView;
import com.garberex.appcompat.toolbar.COUIToolbar;

import res.ActivityLayouts;
import res.CommonIdRes;

public final class InputPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditPhoneView phoneInput;

  @NonNull
  public final COUIToolbar toolBar;

  private InputPhoneBinding(@NonNull LinearLayout rootView, @NonNull EditPhoneView phoneInput,
      @NonNull COUIToolbar toolBar) {
    this.rootView = rootView;
    this.phoneInput = phoneInput;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. Attachment is done below with
    // addView, so attachToParent true with a null parent would fail there.
    View root = inflater.inflate(ActivityLayouts.input_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputPhoneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = CommonIdRes.phone_input;
      EditPhoneView phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      // The toolBar field is resolved from input_tool_bar, so a child carrying only a tool_bar id
      // would not satisfy this lookup.
      id = CommonIdRes.input_tool_bar;
      COUIToolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      return new InputPhoneBinding((LinearLayout) rootView, phoneInput, toolBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
