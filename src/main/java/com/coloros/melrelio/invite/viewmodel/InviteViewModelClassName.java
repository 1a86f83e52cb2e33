package com.coloros.melrelio.invite.viewmodel;

/**
 * This class knows the real class name.
 */
public final class InviteViewModelClassName {
  public static String getClassName() {
    return "com.coloros.melrelio.invite.viewmodel.InviteViewModel";
  }
}
