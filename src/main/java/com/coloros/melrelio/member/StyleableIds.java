package com.coloros.melrelio.member;

/**
 * Attribute id arrays and the index of each attribute within its array.
 */
public final class StyleableIds {
  public static final int[] toggleAttrIds = {
      2130970145, 2130971559
  };

  public static final int[] switchAttrIds = {
      2130971044, 2130971482
  };

  /**
   * Each index is a position in the array of the same prefix. For example, toggleOffIndex 1
   * selects toggleAttrIds[1].
   */
  public static final int toggleOnIndex = 0;

  public static final int toggleOffIndex = 1;

  public static final int switchOnIndex = 0;

  public static final int switchOffIndex = 1;
}
