package com.coloros.familyguard.phonelimit.ui;

/**
 * Cast target for the activity's generated component in Hilt_DorreTraSettingActivity.inject.
 */
public interface DorreTraSettingActivityInjector {
   void inject(DorreTraSettingActivity activity);
}
