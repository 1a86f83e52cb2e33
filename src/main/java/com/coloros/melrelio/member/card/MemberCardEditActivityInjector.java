/*
 * Holds the single inject method that Hilt_MemberCardEditActivity casts its component to and
 * calls.
 */
package com.coloros.melrelio.member.card;

public interface MemberCardEditActivityInjector {

    void inject(MemberCardEditActivity memberCardEditActivity);
}
