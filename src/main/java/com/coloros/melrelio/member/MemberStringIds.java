/*
 * Four literal int constants; Java inlines them, so callers must be recompiled after any change.
 */
package com.coloros.melrelio.member;

public final class MemberStringIds {
  public static final int titleTextId = 2131168095;

  public static final int subtitleTextId = 2131168096;

  public static final int hintTextId = 2131168099;

  public static final int errorTextId = 2131168100;
}
