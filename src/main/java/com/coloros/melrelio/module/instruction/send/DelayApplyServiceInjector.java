/*
 * Declares the entry the generated component implements to inject DelayApplyService fields.
 */
package com.coloros.melrelio.module.instruction.send;

public interface DelayApplyServiceInjector {
  void injectDelayApplyService(DelayApplyService delayApplyService);
}
