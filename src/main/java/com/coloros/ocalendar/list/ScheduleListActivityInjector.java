/*
 * Declares the one callback that injects dependencies into a ScheduleListActivity.
 */
package com.coloros.ocalendar.list;

public interface ScheduleListActivityInjector {
    void injectScheduleListActivity(ScheduleListActivity scheduleListActivity);
}
