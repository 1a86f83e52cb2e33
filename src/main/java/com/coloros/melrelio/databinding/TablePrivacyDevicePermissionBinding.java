/*
 * Gives typed access to ten TextViews inside a permission table whose root is a
 * HorizontalScrollView. bind() looks up each id in turn and calls the private constructor only
 * when all ten are present. Otherwise it throws a NullPointerException naming the first missing
 * id. This class has no inflate method, so it can only wrap a view tree that was built elsewhere
 * and passed to bind().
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
 * Instances come only from bind(), because the constructor is private. All fields are final once
 * set.
 */
public final class TablePrivacyDevicePermissionBinding implements ViewBinding {
    /**
     * bind() casts its argument to HorizontalScrollView, so the table's root element must have
     * that type.
     */
    @NonNull
    private final HorizontalScrollView rootView;

    /**
     * Bound from R.id.privacy_policy_address_book_closed. It is the first lookup, because the ids
     * are checked in alphabetical order.
     */
    @NonNull
    public final TextView privacyPolicyAddressBookClosed;

    @NonNull
    public final TextView privacyPolicyCalendarClosed;

    @NonNull
    public final TextView privacyPolicyCameraClosed;

    /**
     * Bound from R.id.privacy_policy_description, the only field without the closed suffix. It
     * sorts between camera and location.
     */
    @NonNull
    public final TextView privacyPolicyDescription;

    @NonNull
    public final TextView privacyPolicyLocationClosed;

    @NonNull
    public final TextView privacyPolicyMediaClosed;

    @NonNull
    public final TextView privacyPolicyNotificationClosed;

    @NonNull
    public final TextView privacyPolicyPhoneClosed;

    /**
     * Bound from R.id.privacy_policy_storage_closed; storage_write_closed sorts after it, so the
     * two are checked in that order.
     */
    @NonNull
    public final TextView privacyPolicyStorageClosed;

    @NonNull
    public final TextView privacyPolicyStorageWriteClosed;

    /**
     * Called only by bind(). The ten TextView parameters share one type, so their order must match
     * the final call in bind() exactly.
     */
    private TablePrivacyDevicePermissionBinding(@NonNull HorizontalScrollView rootView,
            @NonNull TextView privacyPolicyAddressBookClosed,
            @NonNull TextView privacyPolicyCalendarClosed,
            @NonNull TextView privacyPolicyCameraClosed,
            @NonNull TextView privacyPolicyDescription,
            @NonNull TextView privacyPolicyLocationClosed,
            @NonNull TextView privacyPolicyMediaClosed,
            @NonNull TextView privacyPolicyNotificationClosed,
            @NonNull TextView privacyPolicyPhoneClosed,
            @NonNull TextView privacyPolicyStorageClosed,
            @NonNull TextView privacyPolicyStorageWriteClosed) {
        // Stores the arguments without checks, since bind() has already ensured none is null.
        this.rootView = rootView;
        this.privacyPolicyAddressBookClosed = privacyPolicyAddressBookClosed;
        this.privacyPolicyCalendarClosed = privacyPolicyCalendarClosed;
        this.privacyPolicyCameraClosed = privacyPolicyCameraClosed;
        this.privacyPolicyDescription = privacyPolicyDescription;
        this.privacyPolicyLocationClosed = privacyPolicyLocationClosed;
        this.privacyPolicyMediaClosed = privacyPolicyMediaClosed;
        this.privacyPolicyNotificationClosed = privacyPolicyNotificationClosed;
        this.privacyPolicyPhoneClosed = privacyPolicyPhoneClosed;
        this.privacyPolicyStorageClosed = privacyPolicyStorageClosed;
        this.privacyPolicyStorageWriteClosed = privacyPolicyStorageWriteClosed;
    }

    /**
     * Returns the HorizontalScrollView that was passed to bind(), typed so callers need no cast.
     */
    @Override
    @NonNull
    public HorizontalScrollView getRoot() {
        return rootView;
    }

    /**
     * The view passed in must contain all ten ids below it, because findChildViewById does not
     * match the root itself.
     */
    @NonNull
    public static TablePrivacyDevicePermissionBinding bind(@NonNull View rootView) {
        // id always holds the id of the current lookup. After a null result it is left pointing at
        // the view that is missing.
        int id = R.id.privacy_policy_address_book_closed;
        // A null result skips all deeper blocks and falls through to the error path.
        TextView privacyPolicyAddressBookClosed = ViewBindings.findChildViewById(rootView, id);
        if (privacyPolicyAddressBookClosed != null) {
            id = R.id.privacy_policy_calendar_closed;
            TextView privacyPolicyCalendarClosed = ViewBindings.findChildViewById(rootView, id);
            if (privacyPolicyCalendarClosed != null) {
                id = R.id.privacy_policy_camera_closed;
                TextView privacyPolicyCameraClosed = ViewBindings.findChildViewById(rootView, id);
                if (privacyPolicyCameraClosed != null) {
                    id = R.id.privacy_policy_description;
                    TextView privacyPolicyDescription = ViewBindings.findChildViewById(rootView, id);
                    if (privacyPolicyDescription != null) {
                        id = R.id.privacy_policy_location_closed;
                        TextView privacyPolicyLocationClosed = ViewBindings.findChildViewById(rootView, id);
                        if (privacyPolicyLocationClosed != null) {
                            id = R.id.privacy_policy_media_closed;
                            TextView privacyPolicyMediaClosed = ViewBindings.findChildViewById(rootView, id);
                            if (privacyPolicyMediaClosed != null) {
                                id = R.id.privacy_policy_notification_closed;
                                TextView privacyPolicyNotificationClosed = ViewBindings.findChildViewById(rootView, id);
                                if (privacyPolicyNotificationClosed != null) {
                                    id = R.id.privacy_policy_phone_closed;
                                    TextView privacyPolicyPhoneClosed = ViewBindings.findChildViewById(rootView, id);
                                    if (privacyPolicyPhoneClosed != null) {
                                        id = R.id.privacy_policy_storage_closed;
                                        TextView privacyPolicyStorageClosed = ViewBindings.findChildViewById(rootView, id);
                                        if (privacyPolicyStorageClosed != null) {
                                            id = R.id.privacy_policy_storage_write_closed;
                                            TextView privacyPolicyStorageWriteClosed = ViewBindings.findChildViewById(rootView, id);
                                            // This is the tenth and last lookup. Only if it
                                            // succeeds is the binding built.
                                            if (privacyPolicyStorageWriteClosed != null) {
                                                // The root is cast to HorizontalScrollView only
                                                // after every child was found, so a wrong root type
                                                // surfaces as ClassCastException.
                                                return new TablePrivacyDevicePermissionBinding((HorizontalScrollView) rootView,
                                                        privacyPolicyAddressBookClosed, privacyPolicyCalendarClosed,
                                                        privacyPolicyCameraClosed, privacyPolicyDescription,
                                                        privacyPolicyLocationClosed, privacyPolicyMediaClosed,
                                                        privacyPolicyNotificationClosed, privacyPolicyPhoneClosed,
                                                        privacyPolicyStorageClosed, privacyPolicyStorageWriteClosed);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup. getResourceName gives the package:type/entry name,
        // for example ending in id/privacy_policy_camera_closed when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning null, so bind() keeps its @NonNull contract and never
        // returns a partial binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
