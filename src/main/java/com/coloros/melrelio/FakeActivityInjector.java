/*
 * Hilt_FakeActivity.inject casts its generated component to this; FakeActivityComponent implements
 * it.
 */
package com.coloros.melrelio;

public interface FakeActivityInjector {
  void injectFakeActivity(FakeActivity fakeActivity);
}
