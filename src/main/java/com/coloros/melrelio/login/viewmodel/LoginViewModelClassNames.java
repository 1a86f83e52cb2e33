package com.coloros.melrelio.login.viewmodel;

/**
 * Provides the fully qualified class name of LoginViewModel.
 */
public final class LoginViewModelClassNames {
  public static String getClassName() {
    // Plain literal that is not checked against the class. Moving or renaming the class leaves it
    // stale.
    return "com.coloros.melrelio.login.viewmodel.LoginViewModel";
  }
}
