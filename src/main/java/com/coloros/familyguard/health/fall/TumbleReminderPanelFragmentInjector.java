/*
 * Declares the method through which dependencies are injected into a TumbleReminderPanelFragment.
 */
package com.coloros.familyguard.health.fall;

import com.coloros.melrelio.health.fall.TumbleReminderPanelFragment;

public interface TumbleReminderPanelFragmentInjector {
   void inject(TumbleReminderPanelFragment tumbleReminderPanelFragment);
}
