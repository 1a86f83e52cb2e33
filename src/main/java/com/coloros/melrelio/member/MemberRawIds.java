/*
 * A single fixed int constant; callers get its value inlined when they are compiled.
 */
package com.coloros.melrelio.member;

public final class MemberRawIds {
  public static final int memberRawId = 2131623943;
}
