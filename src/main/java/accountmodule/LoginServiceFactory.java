package accountmodule;

import api.LoginService;
import com.coloros.familyguard.common.network.ApiService;
import dagger.internal.Preconditions;

/**
 * Provides the login service of the account module, created on the app's Retrofit.
 */
public final class LoginServiceFactory {
  public static LoginService get() {
    return Preconditions.checkNotNullFromProvides(ApiService.Companion.createService(LoginService.class));
  }
}
