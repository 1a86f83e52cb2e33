/*
 * Injection entry for DisabledTimeService, implemented by the generated component and called from
 * the base class's onCreate.
 */
package com.coloros.melrelio.module.instruction.send;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public interface DisabledTimeServiceInjector {
  void injectDisabledTimeService(DisabledTimeService disabledTimeService);
}
