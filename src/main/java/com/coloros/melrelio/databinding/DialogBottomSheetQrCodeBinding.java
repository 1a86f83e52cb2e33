/*
 * Connects the QR-code bottom-sheet layout to typed references. inflate turns the layout resource
 * into a view tree, and bind finds the image, toolbar and message views inside it and stores them
 * in a new instance. The fields are final and set once in the private constructor, so a binding
 * always points at one view tree. getRoot and getRootLayout both return the ConstraintLayout at
 * the top of that tree.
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

import com.coloros.melrelio.R;
import com.garberex.appcompat.widget.toolbar.COUIToolbar;

public final class DialogBottomSheetQrCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final COUIToolbar toolbar;

  @NonNull
  public final TextView messageText;

  private DialogBottomSheetQrCodeBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView qrCodeImage, @NonNull COUIToolbar toolbar, @NonNull TextView messageText) {
    this.rootLayout = rootLayout;
    this.qrCodeImage = qrCodeImage;
    this.toolbar = toolbar;
    this.messageText = messageText;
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
  public static DialogBottomSheetQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but not attached to, so the inflater can build layout params from it.
    // The view is added by hand only when attachToParent is true, and that case needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_bottom_sheet_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetQrCodeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each lookup stores its id before testing, so after a break id names the missing view. For
    // example, if the toolbar is absent, the message view is never searched and the error names
    // the toolbar.
    missingId: {
      id = R.id.iv_qr_code;
      ImageView qrCodeImage = rootView.findViewById(id);
      if (qrCodeImage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      COUIToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      return new DialogBottomSheetQrCodeBinding((ConstraintLayout) rootView, qrCodeImage, toolbar,
          messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
