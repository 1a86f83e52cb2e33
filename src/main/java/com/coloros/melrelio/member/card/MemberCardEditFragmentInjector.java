/*
 * Declares one inject method that receives a MemberCardEditFragment to fill its dependencies.
 */
package com.coloros.melrelio.member.card;

public interface MemberCardEditFragmentInjector {

    void inject(MemberCardEditFragment memberCardEditFragment);
}
