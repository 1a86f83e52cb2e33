package com.coloros.melrelio.member.viewmodel;

import dagger.internal.Factory;

/**
 * Key of MemberSecurityViewModel in the view-model map: its binary class name.
 */
public final class MemberSecurityViewModelNameProvider implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return "com.coloros.familyguard.member.viewmodel.MemberSecurityViewModel";
  }
}
