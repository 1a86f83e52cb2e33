package com.coloros.familyguard.health.fall;

/**
 * Injects the dependencies of a TumbleReminderPanelFragment instance.
 */
public interface TumbleReminderPanelFragmentInjector {
   void inject(TumbleReminderPanelFragment tumbleReminderPanelFragment);
}
