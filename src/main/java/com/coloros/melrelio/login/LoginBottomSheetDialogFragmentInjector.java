/*
 * Declares the call that injects a LoginBottomSheetDialogFragment's dependencies.
 */
package com.coloros.melrelio.login;

public interface LoginBottomSheetDialogFragmentInjector {
  void inject(LoginBottomSheetDialogFragment fragment);
}
