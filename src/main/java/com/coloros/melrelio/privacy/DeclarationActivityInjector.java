/*
 * Declares the call Hilt_DeclarationActivity.inject makes on the activity component.
 */
package com.coloros.melrelio.privacy;

public interface DeclarationActivityInjector {
   void inject(DeclarationActivity activity);
}
