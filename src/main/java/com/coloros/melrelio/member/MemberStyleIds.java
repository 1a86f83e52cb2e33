/*
 * Three literal int constants, copied into callers at compile time.
 */
package com.coloros.melrelio.member;

public final class MemberStyleIds {
  public static final int bodyStyleId = 2132148233;

  public static final int titleStyleId = 2132148240;

  public static final int captionStyleId = 2132148244;
}
