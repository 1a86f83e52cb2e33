/*
 * Declares the one callback that injects dependencies into a ScheduleListFragment.
 */
package com.coloros.ocalendar.list;

public interface ScheduleListFragmentInjector {
    void injectScheduleListFragment(ScheduleListFragment scheduleListFragment);
}
