package com.coloros.melrelio;

import com.coloros.melrelio.member.card.MemberCardClickHandler;

import dagger.Lazy;
import dagger.MembersInjector;

public final class FakeActivityMembersInjector implements MembersInjector<FakeActivity> {
  /**
   * Stores the Lazy wrapper itself, not a resolved click handler.
   */
  public static void injectClickHandler(FakeActivity instance, Lazy<MemberCardClickHandler> clickHandler) {
    instance.assistCardClickHandler = clickHandler;
  }
}
