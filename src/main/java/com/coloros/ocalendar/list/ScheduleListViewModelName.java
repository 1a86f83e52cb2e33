/*
 * Returns a fixed class-name string for the schedule list view model.
 */
package com.coloros.ocalendar.list;

public final class ScheduleListViewModelName {
    public static String getClassName() {
        return "com.coloros.ocalendar.list.ScheduleListViewModel";
    }
}
