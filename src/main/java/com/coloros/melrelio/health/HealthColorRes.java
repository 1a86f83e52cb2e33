/*
 * Keeps the colour ids of the health cards as constants behind a private constructor;
 * heartRateNameColor also colours the blood oxygen name in BloodOxygenSaturationInfoBean.
 */
package com.coloros.melrelio.health;

import com.coloros.melrelio.R;

/**
 * Colour resources of the health cards (stand for R.color).
 */
public final class HealthColorRes {
    public static final int heartRateNameColor = R.color.heart_rate_name_color;
    public static final int stepNameColor = R.color.step_name_color;
    public static final int stressHigh = R.color.stress_high;
    public static final int stressMedium = R.color.stress_medium;
    public static final int stressName = R.color.stress_name;
    public static final int warningRed = R.color.warning_red;

    private HealthColorRes() {
    }
}
