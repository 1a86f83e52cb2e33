/*
 * Dagger factory that supplies the string from InviteViewModelClassName.getClassName(); get()
 * delegates to provideName(), which throws if that value is null.
 */
package com.coloros.melrelio.invite.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InviteViewModelNameFactory implements Factory<String> {
  @Override
  public String get() {
    return provideName();
  }

  public static String provideName() {
    return Preconditions.checkNotNullFromProvides(InviteViewModelClassName.getClassName());
  }
}
