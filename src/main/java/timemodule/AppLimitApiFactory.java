package timemodule;

import app.network.RetrofitServices;
import service.AppLimitApi;
import dagger.internal.Preconditions;

/**
 * Provides the app-limit service of the time-management module, wrapped for suspend-call errors.
 */
public final class AppLimitApiFactory {
  public static AppLimitApi get() {
    return Preconditions.checkNotNullFromProvides(RetrofitServices.Factory.createProxiedAppLimitApi());
  }
}
