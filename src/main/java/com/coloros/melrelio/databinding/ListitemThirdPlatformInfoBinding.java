/*
 * Binds the ten TextViews of the listitem_third_platform_info layout, all children of a
 * LinearLayout root, into final fields. inflate creates the layout and passes it to bind. bind
 * looks up infoCollected, infoCollectedByUs, name, officialLink, permission, privacyLink, purpose,
 * scene, subject and way in that order, breaking out at the first absent view. The shared exit
 * turns the id of that view into a NullPointerException message, so a returned binding has every
 * field non-null.
 */
package com.coloros.melrelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.R;

public final class ListitemThirdPlatformInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the infoCollected id; it is a different view from infoCollectedByUsText.
   */
  @NonNull
  public final TextView infoCollectedText;

  /**
   * Filled from the separate infoCollectedByUs id, looked up right after infoCollected.
   */
  @NonNull
  public final TextView infoCollectedByUsText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView officialLinkText;

  @NonNull
  public final TextView permissionText;

  @NonNull
  public final TextView privacyLinkText;

  @NonNull
  public final TextView purposeText;

  @NonNull
  public final TextView sceneText;

  @NonNull
  public final TextView subjectText;

  @NonNull
  public final TextView wayText;

  private ListitemThirdPlatformInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView infoCollectedText, @NonNull TextView infoCollectedByUsText,
      @NonNull TextView nameText, @NonNull TextView officialLinkText,
      @NonNull TextView permissionText, @NonNull TextView privacyLinkText,
      @NonNull TextView purposeText, @NonNull TextView sceneText, @NonNull TextView subjectText,
      @NonNull TextView wayText) {
    this.rootView = rootView;
    this.infoCollectedText = infoCollectedText;
    this.infoCollectedByUsText = infoCollectedByUsText;
    this.nameText = nameText;
    this.officialLinkText = officialLinkText;
    this.permissionText = permissionText;
    this.privacyLinkText = privacyLinkText;
    this.purposeText = purposeText;
    this.sceneText = sceneText;
    this.subjectText = subjectText;
    this.wayText = wayText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent set to true with a null parent fails inside parent.addView.
   */
  @NonNull
  public static ListitemThirdPlatformInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach off so the inflater can build layout params from it, while
    // attaching is left to the flag below.
    View root = inflater.inflate(R.layout.listitem_third_platform_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemThirdPlatformInfoBinding bind(@NonNull View rootView) {
    // The order of lookups decides which id is reported; if both scene and way are missing, scene
    // is searched first, so the message names scene and way is never tried.
    int id;
    missingId: {
      id = R.id.infoCollected;
      TextView infoCollectedText = ViewBindings.findChildViewById(rootView, id);
      if (infoCollectedText == null) {
        break missingId;
      }

      id = R.id.infoCollectedByUs;
      TextView infoCollectedByUsText = ViewBindings.findChildViewById(rootView, id);
      if (infoCollectedByUsText == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.officialLink;
      TextView officialLinkText = ViewBindings.findChildViewById(rootView, id);
      if (officialLinkText == null) {
        break missingId;
      }

      id = R.id.permission;
      TextView permissionText = ViewBindings.findChildViewById(rootView, id);
      if (permissionText == null) {
        break missingId;
      }

      id = R.id.privacyLink;
      TextView privacyLinkText = ViewBindings.findChildViewById(rootView, id);
      if (privacyLinkText == null) {
        break missingId;
      }

      id = R.id.purpose;
      TextView purposeText = ViewBindings.findChildViewById(rootView, id);
      if (purposeText == null) {
        break missingId;
      }

      id = R.id.scene;
      TextView sceneText = ViewBindings.findChildViewById(rootView, id);
      if (sceneText == null) {
        break missingId;
      }

      id = R.id.subject;
      TextView subjectText = ViewBindings.findChildViewById(rootView, id);
      if (subjectText == null) {
        break missingId;
      }

      id = R.id.way;
      TextView wayText = ViewBindings.findChildViewById(rootView, id);
      if (wayText == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; any other root makes this cast throw
      // ClassCastException after all ten lookups succeed.
      return new ListitemThirdPlatformInfoBinding((LinearLayout) rootView, infoCollectedText,
          infoCollectedByUsText, nameText, officialLinkText, permissionText, privacyLinkText,
          purposeText, sceneText, subjectText, wayText);
    }
    // getResourceName returns package:type/entry, so a missing officialLink produces a message
    // ending in id/officialLink.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
