package com.coloros.melrelio.member.viewmodel;

import dagger.internal.Factory;

/**
 * Key of MemberDataSortViewModel in the view-model map: its binary class name.
 */
public final class MemberDataSortViewModelNameProvider implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return "com.coloros.melrelio.member.viewmodel.MemberDataSortViewModel";
  }
}
