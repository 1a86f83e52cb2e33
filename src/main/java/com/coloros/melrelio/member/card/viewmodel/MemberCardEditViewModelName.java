/*
 * Returns the fully qualified class name of MemberCardEditViewModel as a constant string.
 */
package com.coloros.melrelio.member.card.viewmodel;

public final class MemberCardEditViewModelName {
    public static String getClassName() {
        return "com.coloros.melrelio.member.card.viewmodel.MemberCardEditViewModel";
    }
}
