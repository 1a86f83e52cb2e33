/*
 * Supplies the home view model name as a Dagger Factory, with get delegating to provideName, which
 * rejects a null value.
 */
package com.coloros.familyguard.home.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeViewModelNameProvider implements Factory<String> {
   @Override
   public String get() {
      return provideName();
   }

   public static String provideName() {
      return Preconditions.checkNotNullFromProvides(HomeViewModelName.className());
   }
}
