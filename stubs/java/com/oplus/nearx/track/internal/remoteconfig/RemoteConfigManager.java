// Stand-in for the phone maker's track SDK core (com.oplus.nearx.track): the remote-config manager of one app id
// (TrackApi.v()); r(productId, version) takes the notice that a config product was updated to a version and keeps
// the latest version per product.
package com.oplus.nearx.track.internal.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public final class RemoteConfigManager {
    private final Map<String, Integer> productVersions = new HashMap<>();

    public void r(String productId, int version) {
        synchronized (productVersions) {
            Integer known = productVersions.get(productId);
            if (known == null || known < version) {
                productVersions.put(productId, version);
            }
        }
    }
}
