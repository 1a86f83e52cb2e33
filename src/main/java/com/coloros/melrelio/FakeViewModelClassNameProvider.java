package com.coloros.melrelio;

import dagger.internal.d_2;
import dagger.internal.h;

public final class FakeViewModelClassNameProvider implements d_2<String> {
  /**
   * Static, so the name is available without an instance of this provider.
   */
  public static String provideFakeViewModelClassName() {
    return h.e(FakeViewModelClassNames.fakeViewModelClassName());
  }
}
