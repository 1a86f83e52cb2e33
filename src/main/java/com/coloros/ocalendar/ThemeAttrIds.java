/*
 * Theme attribute ids: two fixed literals and three R.attr ids, title, showLine and
 * timePickerTitle, resolved when the app is built.
 */
package com.coloros.ocalendar;

import com.coloros.melrelio.R;

/**
 * This ThemeAttrIds for res.
 */
public final class ThemeAttrIds {
    public static final int themeAttrIdFirst = 2130970260;

    public static final int themeAttrIdSecond = 2130971206;

    public static final int title = R.attr.title;
    public static final int showLine = R.attr.showLine;
    public static final int timePickerTitle = R.attr.timePickerTitle;
}
