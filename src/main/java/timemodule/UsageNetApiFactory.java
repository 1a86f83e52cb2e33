package timemodule;

import app.network.RetrofitServices;
import com.coloros.timemanagement.net.AppUsageApi;
import dagger.internal.Preconditions;

/**
 * Provides the usage service of the time-management module, wrapped for suspend-call errors.
 */
public final class UsageNetApiFactory {
  public static AppUsageApi get() {
    return Preconditions.checkNotNullFromProvides(RetrofitServices.Factory.createProxiedTimeApi());
  }
}
