/*
 * Binds a ConstraintLayout card holding LinearLayout groups, COUITextView labels, a
 * CircleImageView and several image views. Only bind is provided, so callers obtain the card root
 * elsewhere and pass it in. bind finds sixteen required children by id and takes the card layout
 * itself from the root by cast. It passes all seventeen, with the root, to the private
 * constructor. The first child not found aborts the call with a NullPointerException naming its
 * resource.
 */
package com.coloros.melrelio.map.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.common.widget.CircleImageView;
import com.coloros.melrelio.map.MapIds;
import com.coloros.melrelio.map.ui.DarkModeImageView;
import com.garberex.appcompat.textview.COUITextView;

public final class GuardianInfoCardLayoutBinding implements ViewBinding {
  /**
   * Card root returned by getRoot; bind stores the same object in guardianInfoCardLayout, so the
   * two fields always hold the same view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout address;

  @NonNull
  public final LinearLayout address1;

  @NonNull
  public final LinearLayout address2;

  @NonNull
  public final LinearLayout address3;

  @NonNull
  public final COUITextView addressClickToConnect;

  @NonNull
  public final LinearLayout family;

  @NonNull
  public final CircleImageView guardianInfoAvatar;

  @NonNull
  public final ConstraintLayout guardianInfoCardLayout;

  @NonNull
  public final COUITextView phoneNumber;

  @NonNull
  public final COUITextView position;

  @NonNull
  public final LinearLayout status2;

  @NonNull
  public final DarkModeImageView statusBatteryStatus;

  @NonNull
  public final DarkModeImageView statusConnectIcon;

  @NonNull
  public final ImageView statusGps;

  @NonNull
  public final COUITextView statusLatestDate;

  @NonNull
  public final COUITextView statusLatestDistance;

  @NonNull
  public final COUITextView statusUpdateDate;

  /**
   * Private, so instances come only from bind, after every child has been found.
   */
  private GuardianInfoCardLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout address, @NonNull LinearLayout address1, @NonNull LinearLayout address2,
      @NonNull LinearLayout address3, @NonNull COUITextView addressClickToConnect,
      @NonNull LinearLayout family, @NonNull CircleImageView guardianInfoAvatar,
      @NonNull ConstraintLayout guardianInfoCardLayout, @NonNull COUITextView phoneNumber,
      @NonNull COUITextView position, @NonNull LinearLayout status2,
      @NonNull DarkModeImageView statusBatteryStatus, @NonNull DarkModeImageView statusConnectIcon,
      @NonNull ImageView statusGps, @NonNull COUITextView statusLatestDate,
      @NonNull COUITextView statusLatestDistance, @NonNull COUITextView statusUpdateDate) {
    this.rootView = rootView;
    this.address = address;
    this.address1 = address1;
    this.address2 = address2;
    this.address3 = address3;
    this.addressClickToConnect = addressClickToConnect;
    this.family = family;
    this.guardianInfoAvatar = guardianInfoAvatar;
    this.guardianInfoCardLayout = guardianInfoCardLayout;
    this.phoneNumber = phoneNumber;
    this.position = position;
    this.status2 = status2;
    this.statusBatteryStatus = statusBatteryStatus;
    this.statusConnectIcon = statusConnectIcon;
    this.statusGps = statusGps;
    this.statusLatestDate = statusLatestDate;
    this.statusLatestDistance = statusLatestDistance;
    this.statusUpdateDate = statusUpdateDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * bind is the only factory here, and the root must be a ConstraintLayout with all sixteen ids
   * below it. A view found under an id but of another class fails the typed assignment with
   * ClassCastException rather than NullPointerException.
   */
  @NonNull
  public static GuardianInfoCardLayoutBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups go in this fixed order. If status_gps is missing, the twelve earlier lookups
    // succeed, id is left at MapIds.status_gps, and the three views after it are never searched.
    missingId: {
      id = MapIds.address;
      LinearLayout address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = MapIds.address1;
      LinearLayout address1 = ViewBindings.findChildViewById(rootView, id);
      if (address1 == null) {
        break missingId;
      }

      id = MapIds.address2;
      LinearLayout address2 = ViewBindings.findChildViewById(rootView, id);
      if (address2 == null) {
        break missingId;
      }

      id = MapIds.address3;
      LinearLayout address3 = ViewBindings.findChildViewById(rootView, id);
      if (address3 == null) {
        break missingId;
      }

      id = MapIds.address_click_to_connect;
      COUITextView addressClickToConnect = ViewBindings.findChildViewById(rootView, id);
      if (addressClickToConnect == null) {
        break missingId;
      }

      id = MapIds.family;
      LinearLayout family = ViewBindings.findChildViewById(rootView, id);
      if (family == null) {
        break missingId;
      }

      id = MapIds.guardian_info_avatar;
      CircleImageView guardianInfoAvatar = ViewBindings.findChildViewById(rootView, id);
      if (guardianInfoAvatar == null) {
        break missingId;
      }

      // The card layout field is the root itself, cast rather than searched for. A root that is
      // not a ConstraintLayout fails here with ClassCastException before phone_number is checked.
      ConstraintLayout guardianInfoCardLayout = (ConstraintLayout) rootView;

      id = MapIds.phone_number;
      COUITextView phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = MapIds.position;
      COUITextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = MapIds.status2;
      LinearLayout status2 = ViewBindings.findChildViewById(rootView, id);
      if (status2 == null) {
        break missingId;
      }

      id = MapIds.status_battery_status;
      DarkModeImageView statusBatteryStatus = ViewBindings.findChildViewById(rootView, id);
      if (statusBatteryStatus == null) {
        break missingId;
      }

      id = MapIds.status_connect_icon;
      DarkModeImageView statusConnectIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusConnectIcon == null) {
        break missingId;
      }

      id = MapIds.status_gps;
      ImageView statusGps = ViewBindings.findChildViewById(rootView, id);
      if (statusGps == null) {
        break missingId;
      }

      id = MapIds.status_latest_date;
      COUITextView statusLatestDate = ViewBindings.findChildViewById(rootView, id);
      if (statusLatestDate == null) {
        break missingId;
      }

      id = MapIds.status_latest_distance;
      COUITextView statusLatestDistance = ViewBindings.findChildViewById(rootView, id);
      if (statusLatestDistance == null) {
        break missingId;
      }

      id = MapIds.status_update_date;
      COUITextView statusUpdateDate = ViewBindings.findChildViewById(rootView, id);
      if (statusUpdateDate == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so rootView and guardianInfoCardLayout refer to
      // one object.
      return new GuardianInfoCardLayoutBinding((ConstraintLayout) rootView, address, address1,
          address2, address3, addressClickToConnect, family, guardianInfoAvatar,
          guardianInfoCardLayout, phoneNumber, position, status2, statusBatteryStatus,
          statusConnectIcon, statusGps, statusLatestDate, statusLatestDistance, statusUpdateDate);
    }
    // id holds the failed lookup's id; getResourceName resolves it to the full resource name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
