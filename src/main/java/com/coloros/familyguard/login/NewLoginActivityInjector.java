/*
 * Declares the call that Hilt_NewLoginActivity uses to inject a NewLoginActivity.
 */
package com.coloros.familyguard.login;

public interface NewLoginActivityInjector {
  void inject(NewLoginActivity activity);
}
