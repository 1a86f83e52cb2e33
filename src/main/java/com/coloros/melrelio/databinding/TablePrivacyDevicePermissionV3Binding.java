/*
 * Binds ten text views under a HorizontalScrollView root. It has only bind, which looks up the ten
 * ids in a fixed order and passes the array to the constructor, which assigns the fields by index.
 */
package com.coloros.melrelio.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coloros.melrelio.R;

/**
 * Binds the device-permission table of the V3 privacy policy (layout table_privacy_device_permission_v3),
 * included in settings_activity_announcement_v3 under the id permission_used.
 */
public final class TablePrivacyDevicePermissionV3Binding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final TextView tvAddressBook;

  @NonNull
  public final TextView tvCalendar;

  @NonNull
  public final TextView tvCamera;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvMedia;

  @NonNull
  public final TextView tvNotification;

  @NonNull
  public final TextView tvNotificationFunction;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvStorage;

  @NonNull
  public final TextView tvStorageWrite;

  /**
   * views must follow bind's id order, with index 0 as tv_address_book and index 9 as
   * tv_storage_write; a shorter array throws ArrayIndexOutOfBoundsException.
   */
  private TablePrivacyDevicePermissionV3Binding(@NonNull HorizontalScrollView rootView, @NonNull TextView[] views) {
    this.rootView = rootView;
    this.tvAddressBook = views[0];
    this.tvCalendar = views[1];
    this.tvCamera = views[2];
    this.tvLocation = views[3];
    this.tvMedia = views[4];
    this.tvNotification = views[5];
    this.tvNotificationFunction = views[6];
    this.tvPhone = views[7];
    this.tvStorage = views[8];
    this.tvStorageWrite = views[9];
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TablePrivacyDevicePermissionV3Binding bind(@NonNull View rootView) {
    // Reordering this list without changing the constructor's indexes would put text views in the
    // wrong fields.
    int[] ids = {R.id.tv_address_book, R.id.tv_calendar, R.id.tv_camera, R.id.tv_location, R.id.tv_media, R.id.tv_notification, R.id.tv_notification_function, R.id.tv_phone, R.id.tv_storage, R.id.tv_storage_write};
    TextView[] views = new TextView[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // The first missing id stops the loop with its resource name, so the constructor never
      // receives a null.
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // The root must be a HorizontalScrollView or this cast throws.
    return new TablePrivacyDevicePermissionV3Binding((HorizontalScrollView) rootView, views);
  }
}
