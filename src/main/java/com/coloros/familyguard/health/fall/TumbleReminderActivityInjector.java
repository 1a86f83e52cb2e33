/*
 * Declares the method through which dependencies are injected into a TumbleReminderActivity.
 */
package com.coloros.familyguard.health.fall;

import com.coloros.melrelio.health.fall.TumbleReminderActivity;

public interface TumbleReminderActivityInjector {
   void inject(TumbleReminderActivity tumbleReminderActivity);
}
