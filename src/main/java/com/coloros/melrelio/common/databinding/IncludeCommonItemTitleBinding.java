/*
 * Binds an included constraint layout and resolves a title text view and two custom text views
 * into final fields. Callers must pass an already inflated root because no inflate method exists.
 * bind succeeds only when all three children are found.
 */
package com.coloros.melrelio.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garberex.appcompat.textview.COUITextView;

import res.CommonIdRes;

public final class IncludeCommonItemTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final COUITextView edit;

  @NonNull
  public final COUITextView tvResult;

  @NonNull
  public final AppCompatTextView tvTitle;

  private IncludeCommonItemTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull COUITextView edit, @NonNull COUITextView tvResult,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.edit = edit;
    this.tvResult = tvResult;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCommonItemTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run title, edit, message, which differs from the constructor's parameter order;
      // the first failure in this sequence is the one reported.
      id = CommonIdRes.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = CommonIdRes.edit;
      COUITextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      // tvResult is filled from the tv_message id.
      id = CommonIdRes.tv_message;
      COUITextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after every child is found.
      return new IncludeCommonItemTitleBinding((ConstraintLayout) rootView, edit, tvResult, tvTitle);
    }
    // Converts the failing id to its resource name so the NullPointerException message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
