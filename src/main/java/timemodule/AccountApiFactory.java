package timemodule;

import api.AccountApi;
import app.network.RetrofitServices;
import dagger.internal.Preconditions;

/**
 * Provides the account service of the time-management module, wrapped for suspend-call errors.
 */
public final class AccountApiFactory {
  public static AccountApi get() {
    return Preconditions.checkNotNullFromProvides(RetrofitServices.Factory.createProxiedAccountApi());
  }
}
