package accountmodule;

import account.proxy.ProxiedServiceProvider;
import dagger.internal.Preconditions;
import familygroup.api.FamilyManagerApi;

/**
 * Provides the family manager service of the account module, wrapped for suspend-call errors.
 */
public final class FamilyManagerApiFactory {
  public static FamilyManagerApi get() {
    return Preconditions.checkNotNullFromProvides(ProxiedServiceProvider.Factory.getManagerService());
  }
}
