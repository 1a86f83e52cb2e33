/*
 * Binds the activity_qr_code_capture layout: a RelativeLayout root holding a container, two image
 * buttons with texts and dividers, a toolbar and a ZxingView scanner. inflate creates the view
 * tree unattached, optionally adds it to the parent, and passes the root to bind. bind resolves
 * every child id in a fixed order inside a labeled block. The first lookup that returns null
 * breaks out while the id variable still holds that id, and its resource name goes into the
 * NullPointerException message. The binding is built only when all nine views are found.
 */
package com.coloros.melrelio.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.qrcode.ZxingView;
import com.garberex.appcompat.toolbar.COUIToolbar;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

/**
 * A view binding class for the layout file R.layout.activity_qr_code_capture.
 */
public final class ActivityQrCodeCaptureBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageButton firstButton;

  @NonNull
  public final ImageButton secondButton;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final COUIToolbar toolbar;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final ZxingView scanner;

  private ActivityQrCodeCaptureBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageButton firstButton,
      @NonNull ImageButton secondButton, @NonNull View firstDivider, @NonNull View secondDivider,
      @NonNull COUIToolbar toolbar, @NonNull TextView firstText, @NonNull TextView secondText,
      @NonNull ZxingView scanner) {
    this.rootView = rootView;
    this.container = container;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.toolbar = toolbar;
    this.firstText = firstText;
    this.secondText = secondText;
    this.scanner = scanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrCodeCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload called with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrCodeCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent is still passed so the root's layout
    // params are built from it, and attaching happens through addView below.
    View root = inflater.inflate(LayoutIds.activityQrCodeCapture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrCodeCaptureBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing id is reported.
    int id;
    // Assigning id before each lookup is what lets the code after the block report which view was
    // missing; a null result at the toolbar lookup, for example, leaves id equal to
    // ViewIds.toolbar.
    missingId: {
      id = ViewIds.container;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and yields null when the id is absent.
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.firstButton;
      ImageButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ViewIds.secondButton;
      ImageButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ViewIds.firstDivider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = ViewIds.secondDivider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      COUIToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.firstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ViewIds.secondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ViewIds.scanner;
      ZxingView scanner = ViewBindings.findChildViewById(rootView, id);
      if (scanner == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws a ClassCastException if the
      // layout root is not a RelativeLayout.
      return new ActivityQrCodeCaptureBinding((RelativeLayout) rootView, container, firstButton,
          secondButton, firstDivider, secondDivider, toolbar, firstText, secondText, scanner);
    }
    // getResourceName gives the package:type/entry form of the id, so the message names the
    // missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
