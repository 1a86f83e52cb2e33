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
    // Binding variable ids of the list layouts (the module mapper names data 1, dateInfo 2, scheduleItem 3).
    public static final int dateInfo = 2;
    public static final int scheduleItem = 3;
    public static final int viewModel = 4;
}
