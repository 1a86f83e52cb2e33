/*
 * Declares the single call a component uses to inject a DataSortActivity.
 */
package com.coloros.melrelio.member;

public interface DataSortActivityInjector {
  void injectDataSortActivity(DataSortActivity dataSortActivity);
}
