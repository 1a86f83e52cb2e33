/*
 * Exposes that class name as a Dagger factory; the not-null check cannot fail because the source
 * is a literal.
 */
package com.coloros.melrelio.notification.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationDetailViewModelNameProvider implements Factory<String> {
   @Override
   public String get() {
      return provideClassName();
   }

   public static String provideClassName() {
      return Preconditions.checkNotNullFromProvides(NotificationDetailViewModelName.getClassName());
   }
}
