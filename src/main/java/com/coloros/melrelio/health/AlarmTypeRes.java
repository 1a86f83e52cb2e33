/*
 * Collects the drawable ids the health cards use as constants, with a private constructor so the
 * class is never instantiated; BloodOxygenSaturationInfoBean takes heartRateIcon as its icon.
 */
package com.coloros.melrelio.health;

import com.coloros.melrelio.R;

/**
 * Drawable resources of the health cards (stand for R.drawable).
 */
public final class AlarmTypeRes {
    public static final int heartRateIcon = R.drawable.heart_rate_icon;
    public static final int ic_health_error_tips = R.drawable.ic_health_error_tips;
    public static final int sleepIcon = R.drawable.sleep_icon;
    public static final int stepIcon = R.drawable.step_icon;
    public static final int stressIcon = R.drawable.stress_icon;
    public static final int stressWarning = R.drawable.stress_warning;
    public static final int warningIcon = R.drawable.warning_icon;

    private AlarmTypeRes() {
    }
}
