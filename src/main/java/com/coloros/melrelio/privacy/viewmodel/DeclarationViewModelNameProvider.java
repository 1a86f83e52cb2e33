/*
 * Exposes that class name as a Dagger factory; the not-null check always passes for this literal.
 */
package com.coloros.melrelio.privacy.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeclarationViewModelNameProvider implements Factory<String> {
   @Override
   public String get() {
      return provideClassName();
   }

   public static String provideClassName() {
      return Preconditions.checkNotNullFromProvides(DeclarationViewModelName.getClassName());
   }
}
