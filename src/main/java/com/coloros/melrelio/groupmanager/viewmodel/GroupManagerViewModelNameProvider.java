/*
 * Dagger factory supplying the GroupManagerViewModel class name string. get delegates to the
 * static method, which throws if the value were null.
 */
package com.coloros.melrelio.groupmanager.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GroupManagerViewModelNameProvider implements Factory<String> {
  @Override
  public String get() {
    return providesClasNaming();
  }

  public static String providesClasNaming() {
    return Preconditions.checkNotNullFromProvides(GroupManagerViewModelClassName.getClassName());
  }
}
