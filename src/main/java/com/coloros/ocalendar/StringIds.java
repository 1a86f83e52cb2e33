/*
 * Holds two fixed integer ids and, from R.raw, the no-network animation in a day form and a night
 * form.
 */
package com.coloros.ocalendar;

/**
 * This is the StringIds for res.
 */
import com.coloros.melrelio.R;

public final class StringIds {
    public static final int stringIdFirst = 2131886094;

    public static final int stringIdSecond = 2131886095;

    public static final int noNetworkAnimation = R.raw.cal_no_network;

    public static final int noNetworkAnimationNight = R.raw.cal_no_network_night;
}
