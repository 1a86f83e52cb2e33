package com.coloros.melrelio.notification.ui;

import com.coloros.melrelio.common.utils.VerifiedHelp;

import injection.InstanceInjector;

public final class NotificationDetailFragmentMembersInjector implements InstanceInjector<NotificationDetailFragment> {
   /**
    * Sets the field directly, so verifiedHelp must stay visible to this package.
    */
   public static void injectVerifiedHelp(NotificationDetailFragment instance, VerifiedHelp verifiedHelp) {
      instance.verifiedHelp = verifiedHelp;
   }
}
