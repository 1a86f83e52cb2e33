/*
 * Fills NotificationDetailFragment's verifiedHelp field from a provider, fetching one value per
 * injectMembers call.
 */
package com.coloros.melrelio.notification.ui;

import com.coloros.familyguard.notification.ui.NotificationDetailFragment;
import com.coloros.familyguard.common.utils.VerifiedHelp;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class NotificationDetailFragmentMembersInjector implements MembersInjector<NotificationDetailFragment> {
   private final Provider<VerifiedHelp> verifiedHelpProvider;

   public NotificationDetailFragmentMembersInjector(Provider<VerifiedHelp> verifiedHelpProvider) {
      this.verifiedHelpProvider = verifiedHelpProvider;
   }

   @Override
   public void injectMembers(NotificationDetailFragment instance) {
      injectVerifiedHelp(instance, verifiedHelpProvider.get());
   }

   public static void injectVerifiedHelp(NotificationDetailFragment instance, VerifiedHelp verifiedHelp) {
      // Writes the field directly from another package, so verifiedHelp must be public on the
      // fragment.
      instance.verifiedHelp = verifiedHelp;
   }
}
