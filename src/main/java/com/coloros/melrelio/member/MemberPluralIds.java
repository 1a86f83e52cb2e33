/*
 * Two fixed int constants, inlined into each caller at compile time.
 */
package com.coloros.melrelio.member;

public final class MemberPluralIds {
  public static final int memberPluralIdA = 2131820585;

  public static final int memberPluralIdB = 2131820617;
}
