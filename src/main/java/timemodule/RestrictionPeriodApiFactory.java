package timemodule;

import api.RestrictionPeriodApi;
import app.network.RetrofitServices;
import dagger.internal.Preconditions;

/**
 * Provides the restriction-period service of the time-management module, wrapped for suspend-call errors.
 */
public final class RestrictionPeriodApiFactory {
  public static RestrictionPeriodApi get() {
    return Preconditions.checkNotNullFromProvides(RetrofitServices.Factory.createProxiedRestrictionPeriodApi());
  }
}
