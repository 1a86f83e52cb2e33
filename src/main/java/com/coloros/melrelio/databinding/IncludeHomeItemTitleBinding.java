/*
 * Binds a section-title row: a ConstraintLayout root holding three AppCompatTextView children,
 * used as an icon button, a manage button and a title. bind takes an inflated view, finds each
 * child by id and builds the binding only when all three exist.
 */
package com.coloros.melrelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.coloros.melrelio.R;

public final class IncludeHomeItemTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView iconButton;

  @NonNull
  public final AppCompatTextView manageButton;

  @NonNull
  public final AppCompatTextView titleText;

  private IncludeHomeItemTitleBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatTextView iconButton, @NonNull AppCompatTextView manageButton,
      @NonNull AppCompatTextView titleText) {
    this.rootLayout = rootLayout;
    this.iconButton = iconButton;
    this.manageButton = manageButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static IncludeHomeItemTitleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // On the first failed lookup the block is left with id set to that view. For example,
    // btnManage is reported when the icon button was found but the manage button was not, and the
    // code after the block turns it into the exception message.
    missingId: {
      id = R.id.btnIconButton;
      AppCompatTextView iconButton = rootView.findViewById(id);
      if (iconButton == null) {
        break missingId;
      }

      id = R.id.btnManage;
      AppCompatTextView manageButton = rootView.findViewById(id);
      if (manageButton == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new IncludeHomeItemTitleBinding((ConstraintLayout) rootView, iconButton, manageButton,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
