/*
 * Dagger factory that supplies the fixed class-name string from FakeViewModelClassNames.
 */
package com.coloros.melrelio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FakeViewModelClassNameProvider implements Factory<String> {
  @Override
  public String get() {
    return provideFakeViewModelClassName();
  }

  public static String provideFakeViewModelClassName() {
    // checkNotNullFromProvides throws NullPointerException if the provided name is null.
    return Preconditions.checkNotNullFromProvides(FakeViewModelClassNames.fakeViewModelClassName());
  }
}
