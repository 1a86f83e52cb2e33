package timemodule;

import app.network.RetrofitServices;
import service.SessionApi;
import dagger.internal.Preconditions;

/**
 * Provides the session service of the time-management module, wrapped for suspend-call errors.
 */
public final class SessionApiFactory {
  public static SessionApi get() {
    return Preconditions.checkNotNullFromProvides(RetrofitServices.Factory.createProxiedSessionApi());
  }
}
