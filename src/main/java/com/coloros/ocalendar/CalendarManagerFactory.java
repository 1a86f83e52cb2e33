/*
 * A Dagger factory that builds a new CalendarManager on every get call, through newInstance, and
 * needs no dependencies.
 */
package com.coloros.ocalendar;

import dagger.internal.Factory;

public final class CalendarManagerFactory implements Factory<CalendarManager> {
  @Override
  public CalendarManager get() {
    return newInstance();
  }

  public static CalendarManager newInstance() {
    return new CalendarManager();
  }
}
