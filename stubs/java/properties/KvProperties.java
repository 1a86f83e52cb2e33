// Stand-in for the phone maker's track SDK core (com.oplus.nearx.track): extra key-value properties that a crash
// filter hands with a crash (none of the app's filters has any); they go into the crash event.
package properties;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class KvProperties {
    private final Map<String, String> values;

    public KvProperties(Map<String, String> values) {
        this.values = new LinkedHashMap<>(values);
    }

    public Map<String, String> getValues() {
        return Collections.unmodifiableMap(values);
    }
}
