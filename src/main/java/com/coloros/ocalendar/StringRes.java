package com.coloros.ocalendar;

import com.coloros.melrelio.R;

/**
 * The titles of the sample events shown in demo (sell) mode, as R ids.
 */
public final class StringRes {
    public static final int fictitious_anniversary = R.string.cal_fictitious_anniversary;
    public static final int fictitious_birthday = R.string.cal_fictitious_birthday;
    public static final int fictitious_countdown = R.string.cal_fictitious_countdown;

    private StringRes() {
    }
}
