/*
 * Returns a fixed, fully qualified view model class name string through getClassName.
 */
package com.coloros.melrelio.disabletime.viewmodels;

public final class DisabledTimeWhiteAppSelectViewModelClassName {
  public static String getClassName() {
    return "com.coloros.melrelio.disabletime.viewmodels.DisabledTimeWhiteAppSelectViewModel";
  }
}
