package com.coloros.melrelio;

import com.coloros.melrelio.member.manager.MemberDetailInstructionManager;
import com.coloros.ocalendar.CalendarManager;

import dagger.MembersInjector;

public final class MelreLioApplicationMembersInjector implements MembersInjector<MelreLioApplication> {
  /**
   * Plain field write, so calendarManager must stay non-private.
   */
  public static void injectCalendarManager(MelreLioApplication instance,
      CalendarManager calendarManager) {
    instance.calendarManager = calendarManager;
  }

  /**
   * Plain field write, so memberDetailInstructionManager must stay non-private.
   */
  public static void injectMemberDetailInstructionManager(MelreLioApplication instance,
      MemberDetailInstructionManager memberDetailInstructionManager) {
    instance.memberDetailInstructionManager = memberDetailInstructionManager;
  }
}
