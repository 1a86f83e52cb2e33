/*
 * Declares the entry the generated component implements to inject a DelayDisabledTimeService; the
 * base class's onCreate calls it.
 */
package com.coloros.melrelio.module.instruction.send;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public interface DelayDisabledTimeServiceInjector {
  void injectDelayDisabledTimeService(DelayDisabledTimeService delayDisabledTimeService);
}
