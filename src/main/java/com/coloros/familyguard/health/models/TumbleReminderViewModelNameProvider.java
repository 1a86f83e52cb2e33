/*
 * Supplies that view model name as a Dagger Factory; get delegates to provideName, which throws if
 * the name is null.
 */
package com.coloros.familyguard.health.models;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TumbleReminderViewModelNameProvider implements Factory<String> {
   @Override
   public String get() {
      return provideName();
   }

   public static String provideName() {
      return Preconditions.checkNotNullFromProvides(TumbleReminderViewModelName.className());
   }
}
