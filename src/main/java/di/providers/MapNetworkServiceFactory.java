package di.providers;

import com.coloros.melrelio.map.network.RawApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() asks NetFenceProxy.NetFenceProvider again, so no instance is cached in this factory.
 */
public final class MapNetworkServiceFactory implements Factory<RawApi> {

    /**
     * Provide map network service.
     *
     * @return the raw api
     */
    public static RawApi provideMapNetworkService() {
        return Preconditions.checkNotNullFromProvides(NetFenceProxy.NetFenceProvider.getRetrofitService());
    }

    /**
     * Delegates to the static method so generated code can call either one and get the same
     * result.
     */
    @Override
    public RawApi get() {
        return provideMapNetworkService();
    }
}
