package di.providers;

import com.coloros.familyguard.map.network.INetFenceService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Nothing is cached here, so every get() asks NetFenceProxy.NetFenceProvider for the service again.
 */
public final class NetFenceServiceFactory implements Factory<INetFenceService> {

    /**
     * Provide net fence service.
     *
     * @return the net fence service
     */
    public static INetFenceService provideNetFenceService() {
        return Preconditions.checkNotNullFromProvides(NetFenceProxy.NetFenceProvider.getNetFenceService());
    }

    /**
     * Calls the static provider so direct and injected lookups return the same thing.
     */
    @Override
    public INetFenceService get() {
        return provideNetFenceService();
    }
}
