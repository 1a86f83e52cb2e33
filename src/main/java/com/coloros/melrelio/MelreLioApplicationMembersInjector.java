/*
 * Sets the calendar manager and the member-detail instruction manager on MelreLioApplication from
 * two providers when Dagger injects it.
 */
package com.coloros.melrelio;

import com.coloros.familyguard.MelreLioApplication;
import com.coloros.familyguard.member.manager.MemberDetailInstructionManager;
import com.coloros.ocalendar.CalendarManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MelreLioApplicationMembersInjector implements MembersInjector<MelreLioApplication> {
  private final Provider<CalendarManager> calendarManagerProvider;
  private final Provider<MemberDetailInstructionManager> memberDetailInstructionManagerProvider;

  public MelreLioApplicationMembersInjector(Provider<CalendarManager> calendarManagerProvider, Provider<MemberDetailInstructionManager> memberDetailInstructionManagerProvider) {
    this.calendarManagerProvider = calendarManagerProvider;
    this.memberDetailInstructionManagerProvider = memberDetailInstructionManagerProvider;
  }

  @Override
  public void injectMembers(MelreLioApplication instance) {
    // Each provider's get is called once per injection, with no Lazy wrapper, so both managers are
    // obtained at injection time and in this order.
    injectCalendarManager(instance, calendarManagerProvider.get());
    injectMemberDetailInstructionManager(instance, memberDetailInstructionManagerProvider.get());
  }

  /**
   * MelreLioApplication is in another package, so the fields written by these static setters must
   * be public for the assignments to compile.
   */
  public static void injectCalendarManager(MelreLioApplication instance,
      CalendarManager calendarManager) {
    instance.calendarManager = calendarManager;
  }

  public static void injectMemberDetailInstructionManager(MelreLioApplication instance,
      MemberDetailInstructionManager memberDetailInstructionManager) {
    instance.memberDetailInstructionManager = memberDetailInstructionManager;
  }
}
