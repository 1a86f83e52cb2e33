/*
 * Two int constants, 0 and 12, inlined wherever callers read them.
 */
package com.coloros.melrelio.member;

public class MemberLayoutConstants {
  public static final int initialOffset = 0;

  public static final int maxOffset = 12;
}
