/*
 * Four int constants; Java inlines them into each reading class, so callers must be recompiled
 * after a change.
 */
package com.coloros.melrelio.member;

public final class MemberDrawableIds {
  public static final int iconPrimaryId = 2131232531;

  public static final int iconSecondaryId = 2131232582;

  public static final int iconTertiaryId = 2131232583;

  public static final int iconQuaternaryId = 2131232748;
}
