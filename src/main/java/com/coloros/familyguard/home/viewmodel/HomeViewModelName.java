/*
 * Supplies a fixed fully qualified view model class name for the home screen.
 */
package com.coloros.familyguard.home.viewmodel;

public final class HomeViewModelName {
   public static String className() {
      return "com.coloros.melrelio.home.viewmodel.HomeViewModel";
   }
}
