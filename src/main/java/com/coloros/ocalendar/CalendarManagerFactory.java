package com.coloros.ocalendar;

import dagger.internal.d_2;

public final class CalendarManagerFactory implements d_2<CalendarManager> {
  /**
   * Builds a new CalendarManager on every call. Nothing is cached.
   */
  public static CalendarManager newInstance() {
    return new CalendarManager();
  }
}
