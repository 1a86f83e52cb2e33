/*
 * Returns a fixed class-name string for the schedule edit module.
 */
package com.coloros.ocalendar.edit;

public final class ScheduleEditViewModuleName {
    public static String getClassName() {
        return "com.coloros.ocalendar.edit.ScheduleEditViewModule";
    }
}
