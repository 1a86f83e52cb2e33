/*
 * Returns a fixed class-name string for InviteLinkViewModel in the familyguard utils package.
 */
package com.coloros.melrelio.utils;

public final class InviteLinkViewModelName {
    public static String getClassName() {
        return "com.coloros.familyguard.utils.InviteLinkViewModel";
    }
}
