package healthmodule;

import dagger.internal.Preconditions;
import net.norrerix.HealthApi;
import network.proxy.ProxyApiProvider;

/**
 * Provides the health service of the health module, wrapped for suspend-call errors.
 */
public final class HealthApiFactory {
  public static HealthApi get() {
    return Preconditions.checkNotNullFromProvides(ProxyApiProvider.INSTANCE.createProxyApi());
  }
}
