/*
 * Hilt_CardFakeActivity.inject casts its component to this to inject itself.
 */
package com.coloros.familyguard;

public interface CardFakeActivityInjector {
  void injectCardFakeActivity(CardFakeActivity cardFakeActivity);
}
