package com.coloros.melrelio.disabletime.viewmodels;

import dagger.internal.d_2;
import dagger.internal.h;

public final class DisabledTimeWhiteAppSelectViewModelNameProvider implements d_2<String> {
  /**
   * Returns the view model class name after passing it through h.e.
   */
  public static String providesClasNaming() {
    return h.e(
        DisabledTimeWhiteAppSelectViewModelClassName
            .getClassName());
  }
}
