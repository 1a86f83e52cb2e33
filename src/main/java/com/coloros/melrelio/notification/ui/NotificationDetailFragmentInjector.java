/*
 * Declares the call Hilt_NotificationDetailFragment.inject makes on the fragment component.
 */
package com.coloros.melrelio.notification.ui;

import com.coloros.familyguard.notification.ui.NotificationDetailFragment;

public interface NotificationDetailFragmentInjector {
   void inject(NotificationDetailFragment fragment);
}
