package com.coloros.ocalendar;

/**
 * The calendar's plurals, as R ids.
 */
public final class QuantityStrings {
    public static final int birthday_age = R.plurals.timecal_age;
    public static final int ageCount = R.plurals.timecal_age;
    public static final int event_days = R.plurals.timecal_days_since;
    public static final int dayCount = R.plurals.timecal_days_since;
    public static final int countdown_days = R.plurals.timecal_days_left;
    public static final int yearCount = R.plurals.timecal_years;
    public static final int yearsQuantity = R.plurals.timecal_years;
    public static final int monthsQuantity = R.plurals.timecal_months;
    public static final int daysQuantity = R.plurals.timecal_days;

    private QuantityStrings() {
    }
}
