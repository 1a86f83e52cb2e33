/*
 * One literal id plus one taken from R.layout, which must exist for this to compile.
 */
package com.coloros.melrelio.member;

public final class MemberLayoutIds {
  public static final int memberLayoutId = 2130903124;
  public static final int activitySecureEventWebView = com.coloros.melrelio.R.layout.activity_secure_event_web;
}
