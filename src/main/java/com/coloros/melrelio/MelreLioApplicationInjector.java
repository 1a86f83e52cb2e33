package com.coloros.melrelio;

import com.coloros.familyguard.MelreLioApplication;

/**
 * Hilt_MelreLioApplication.inject casts its generated component to this;
 * ApplicationBaseComponent implements it.
 */
public interface MelreLioApplicationInjector {
  void injectMelreLioApplication(MelreLioApplication melreLioApplication);
}
