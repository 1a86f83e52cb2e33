/*
 * Binds the dialog_bottom_sheet_qr_code layout: a ConstraintLayout root holding a QR ImageView, a
 * toolbar and a title text. inflate creates the view unattached, optionally adds it to the parent,
 * and calls bind. bind resolves the three children in order and throws a NullPointerException
 * naming the first missing id.
 */
package com.coloros.melrelio.account.databinding;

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

import com.garberex.appcompat.toolbar.COUIToolbar;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

/**
 * A view binding class for the layout file R.layout.dialog_bottom_sheet_qr_code.
 */
public final class DialogBottomSheetQrCodeBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView qrImage;

  @NonNull
  public final COUIToolbar toolbar;

  @NonNull
  public final TextView titleText;

  private DialogBottomSheetQrCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView qrImage, @NonNull COUIToolbar toolbar, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.qrImage = qrImage;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomSheetQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it supplies layout params for the root while attach stays false.
    View root = inflater.inflate(LayoutIds.dialogBottomSheetQrCode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetQrCodeBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported.
    int id;
    missingId: {
      id = ViewIds.qrImage;
      ImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }

      // The toolbar uses the shared ViewIds.toolbar id, the same one the QR capture binding looks
      // up.
      id = ViewIds.toolbar;
      COUIToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The titleText field is filled from ViewIds.qrTitleText, not ViewIds.titleText.
      id = ViewIds.qrTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogBottomSheetQrCodeBinding((ConstraintLayout) rootView, qrImage, toolbar,
          titleText);
    }
    // getResourceName is called only on the failure path, with id left at the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
