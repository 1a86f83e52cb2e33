/*
 * Declares the one callback that injects dependencies into a ScheduleNewFragment.
 */
package com.coloros.ocalendar.edit;

public interface ScheduleNewFragmentInjector {
    void injectScheduleNewFragment(ScheduleNewFragment scheduleNewFragment);
}
