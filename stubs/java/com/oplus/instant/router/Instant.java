// Stand-in for the phone maker's instant-app router (com.oplus.instant.router): keeps the
// statistics provider that the router reports its events to.
package com.oplus.instant.router;

import java.util.Map;

public final class Instant {
    public interface IStatisticsProvider {
        void onStat(Map<String, String> map);
    }

    private static volatile IStatisticsProvider statisticsProvider;

    private Instant() {
    }

    public static void setStatisticsProvider(IStatisticsProvider provider) {
        statisticsProvider = provider;
    }

    public static IStatisticsProvider getStatisticsProvider() {
        return statisticsProvider;
    }
}
