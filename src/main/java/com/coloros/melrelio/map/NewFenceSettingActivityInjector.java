/*
 * Declares the call that injects a NewFenceSettingActivity instance's dependencies.
 */
package com.coloros.melrelio.map;

public interface NewFenceSettingActivityInjector {
  void inject(NewFenceSettingActivity activity);
}
