package com.coloros.melrelio.module.instruction.send;

/**
 * Implemented by the generated component and called from
 * Hilt_DelayDorreTraService.injectIfNecessary.
 */
public interface DelayDorreTraServiceInjector {
  void injectDelayDorreTraService(DelayDorreTraService delayDorreTraService);
}
