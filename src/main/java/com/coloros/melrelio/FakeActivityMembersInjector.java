/*
 * Sets FakeActivity's card click-handler field from a provider, wrapped so that the handler is
 * created only on first use.
 */
package com.coloros.melrelio;

import com.coloros.melrelio.member.card.MemberCardClickHandler;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class FakeActivityMembersInjector implements MembersInjector<FakeActivity> {
  private final Provider<MemberCardClickHandler> clickHandlerProvider;

  public FakeActivityMembersInjector(Provider<MemberCardClickHandler> clickHandlerProvider) {
    this.clickHandlerProvider = clickHandlerProvider;
  }

  @Override
  public void injectMembers(FakeActivity instance) {
    // DoubleCheck.lazy defers creating the handler until its first get and returns that same
    // instance on every later get.
    injectClickHandler(instance, DoubleCheck.lazy(clickHandlerProvider));
  }

  /**
   * A static setter lets generated component code assign the field without building this injector.
   */
  public static void injectClickHandler(FakeActivity instance, Lazy<MemberCardClickHandler> clickHandler) {
    instance.assistCardClickHandler = clickHandler;
  }
}
