/*
 * A Dagger members injector for CalendarManager. injectMembers takes a ScheduleRepository from the
 * provider on every call and stores it in the instance's repo field through injectRepository.
 * injectRepository can also be called directly with any repository.
 */
package com.coloros.ocalendar;

import com.coloros.ocalendar.repo.ScheduleRepository;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CalendarManagerInjector implements MembersInjector<CalendarManager> {
  private final Provider<ScheduleRepository> repositoryProvider;

  public CalendarManagerInjector(Provider<ScheduleRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(CalendarManager instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(CalendarManager instance, ScheduleRepository repository) {
    instance.repo = repository;
  }
}
