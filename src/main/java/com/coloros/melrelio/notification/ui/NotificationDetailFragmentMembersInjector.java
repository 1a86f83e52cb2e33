package com.coloros.melrelio.notification.ui;

import com.coloros.melrelio.common.utils.VerifiedHelp;

import dagger.MembersInjector;

public final class NotificationDetailFragmentMembersInjector implements MembersInjector<NotificationDetailFragment> {
   /**
    * Sets the field directly, so verifiedHelp must stay visible to this package.
    */
   public static void injectVerifiedHelp(NotificationDetailFragment instance, VerifiedHelp verifiedHelp) {
      instance.verifiedHelp = verifiedHelp;
   }
}
