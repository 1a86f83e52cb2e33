/*
 * Binds item_home_questionnaire to its root ConstraintLayout and a single CdpView found under
 * cdp_view. inflate builds the layout unattached, adds it to the parent on request, and hands it
 * to bind.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.R;
import com.oplus.questionnaire.CdpView;

public final class ItemHomeQuestionnaireBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CdpView cdpView;

  private ItemHomeQuestionnaireBinding(@NonNull ConstraintLayout rootView,
      @NonNull CdpView cdpView) {
    this.rootView = rootView;
    this.cdpView = cdpView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.item_home_questionnaire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeQuestionnaireBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // With only one lookup, the error, when thrown, always names cdp_view.
    missingId: {
      id = R.id.cdp_view;
      // The view at cdp_view must be a CdpView, or its assignment throws ClassCastException.
      CdpView cdpView = ViewBindings.findChildViewById(rootView, id);
      if (cdpView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, otherwise it throws ClassCastException.
      return new ItemHomeQuestionnaireBinding((ConstraintLayout) rootView, cdpView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
