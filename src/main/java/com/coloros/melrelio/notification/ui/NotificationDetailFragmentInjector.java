package com.coloros.melrelio.notification.ui;

/**
 * Cast target for the fragment's generated component in Hilt_NotificationDetailFragment.inject.
 */
public interface NotificationDetailFragmentInjector {
   void inject(NotificationDetailFragment fragment);
}
