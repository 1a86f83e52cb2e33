/*
 * Declares the call that fills a NotificationDetailActivity's members from its component.
 */
package com.coloros.melrelio.notification.ui;

public interface NotificationDetailActivityInjector {
   void inject(NotificationDetailActivity activity);
}
