/*
 * Holds the constant class name that FakeViewModelClassNameProvider provides.
 */
package com.coloros.melrelio;

public final class FakeViewModelClassNames {
  public static String fakeViewModelClassName() {
    return "com.coloros.familyguard.FakeViewModel";
  }
}
