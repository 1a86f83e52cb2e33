/*
 * Holds a ViewModel's fully qualified class name as a fixed string.
 */
package com.coloros.melrelio.privacy.viewmodel;

public final class DeclarationViewModelName {
   public static String getClassName() {
      return "com.coloros.melrelio.privacy.viewmodel.DeclarationViewModel";
   }
}
