/*
 * Declares the one callback that injects dependencies into a ScheduleNewActivity.
 */
package com.coloros.ocalendar.edit;

public interface ScheduleNewActivityInjector {
    void injectScheduleNewActivity(ScheduleNewActivity scheduleNewActivity);
}
