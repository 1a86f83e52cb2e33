package com.coloros.ocalendar;

/**
 * This is the calendar constants data.
 */
public class CalendarConstants {
    /**
     * Each name spells out its value. A changed value needs a new name.
     */
    public static final int constantZero = 0;
    public static final int constantTwo = 2;
    public static final int constantThree = 3;
    public static final int constantEleven = 11;
}
