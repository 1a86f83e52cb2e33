package com.coloros.melrelio.member.viewmodel;

import dagger.internal.Factory;

/**
 * Key of MemberDetailOwnerViewModel in the view-model map: its binary class name.
 */
public final class MemberDetailOwnerViewModelNameProvider implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return "com.coloros.melrelio.member.viewmodel.MemberDetailOwnerViewModel";
  }
}
