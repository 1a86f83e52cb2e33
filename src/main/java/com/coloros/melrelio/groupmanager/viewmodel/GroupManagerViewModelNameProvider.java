package com.coloros.melrelio.groupmanager.viewmodel;

import dagger.internal.d_2;
import dagger.internal.h;

public final class GroupManagerViewModelNameProvider implements d_2<String> {
  public static String providesClasNaming() {
    // Returns the group manager view model's class name after passing it through h.e.
    return h.e(GroupManagerViewModelClassName.getClassName());
  }
}
