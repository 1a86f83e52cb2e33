/*
 * Supplies a view model's fully qualified class name as a constant.
 */
package com.coloros.melrelio.groupmanager.viewmodel;

public final class GroupManagerViewModelClassName {
  public static String getClassName() {
    return "com.coloros.melrelio.groupmanager.viewmodel.GroupManagerViewModel";
  }
}
