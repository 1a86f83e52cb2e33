package com.coloros.melrelio.invite.viewmodel;

import dagger.internal.d_2;
import dagger.internal.h;

public final class InviteViewModelNameFactory implements d_2<String> {
  public static String provideName() {
    return h.e(InviteViewModelClassName.getClassName());
  }
}
