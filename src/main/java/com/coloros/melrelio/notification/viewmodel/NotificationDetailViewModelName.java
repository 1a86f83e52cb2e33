/*
 * Holds a ViewModel's fully qualified class name as a fixed string.
 */
package com.coloros.melrelio.notification.viewmodel;

public final class NotificationDetailViewModelName {
   public static String getClassName() {
      return "com.coloros.familyguard.notification.viewmodel.NotificationDetailViewModel";
   }
}
