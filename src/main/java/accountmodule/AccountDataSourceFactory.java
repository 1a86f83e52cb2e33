package accountmodule;

import account.proxy.ProxiedServiceProvider;
import com.coloros.familyguard.account.data.AccountDataSource;
import dagger.internal.Preconditions;

/**
 * Provides the account data source of the account module: the shared member repository.
 */
public final class AccountDataSourceFactory {
  public static AccountDataSource get() {
    return Preconditions.checkNotNullFromProvides(ProxiedServiceProvider.Factory.getMemberRepository());
  }
}
