package com.coloros.ocalendar;

import com.coloros.ocalendar.repo.ScheduleRepository;

import dagger.MembersInjector;

public final class CalendarManagerInjector implements MembersInjector<CalendarManager> {
  /**
   * Writes the field directly, so repository must stay visible in this package.
   */
  public static void injectRepository(CalendarManager instance, ScheduleRepository repository) {
    instance.repository = repository;
  }
}
