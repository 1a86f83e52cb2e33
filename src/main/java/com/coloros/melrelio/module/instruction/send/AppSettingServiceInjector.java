/*
 * Declares the injection entry the generated component implements for AppSettingService.
 */
package com.coloros.melrelio.module.instruction.send;

public interface AppSettingServiceInjector {
  void injectAppSettingService(AppSettingService appSettingService);
}
