package accountmodule;

import account.proxy.ProxiedServiceProvider;
import dagger.internal.Preconditions;
import familygroup.api.FamilyMemberApi;

/**
 * Provides the family member service of the account module, wrapped for suspend-call errors.
 */
public final class FamilyMemberApiFactory {
  public static FamilyMemberApi get() {
    return Preconditions.checkNotNullFromProvides(ProxiedServiceProvider.Factory.getAccountService());
  }
}
