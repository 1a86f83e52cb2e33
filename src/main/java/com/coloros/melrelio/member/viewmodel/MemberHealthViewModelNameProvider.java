package com.coloros.melrelio.member.viewmodel;

import dagger.internal.Factory;

/**
 * Key of MemberHealthViewModel in the view-model map: its binary class name.
 */
public final class MemberHealthViewModelNameProvider implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return "com.coloros.familyguard.member.viewmodel.MemberHealthViewModel";
  }
}
