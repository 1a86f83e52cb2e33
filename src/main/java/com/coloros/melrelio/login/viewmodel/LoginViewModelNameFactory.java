/*
 * Provides the LoginViewModel class-name string as a Dagger factory; both get() and the static
 * method fetch it from LoginViewModelClassNames and reject null.
 */
package com.coloros.melrelio.login.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginViewModelNameFactory implements Factory<String> {
  @Override
  public String get() {
    return provideLoginViewModelName();
  }

  public static String provideLoginViewModelName() {
    return Preconditions.checkNotNullFromProvides(LoginViewModelClassNames.getClassName());
  }
}
