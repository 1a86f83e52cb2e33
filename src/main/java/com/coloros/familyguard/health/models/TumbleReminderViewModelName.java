/*
 * Supplies the tumble-reminder view model's fully qualified class name as a fixed string.
 */
package com.coloros.familyguard.health.models;

public final class TumbleReminderViewModelName {
   public static String className() {
      return "com.coloros.familyguard.health.models.TumbleReminderViewModel";
   }
}
