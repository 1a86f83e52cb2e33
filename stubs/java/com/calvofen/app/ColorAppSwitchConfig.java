// Stand-in for the phone maker's app-switch service (com.calvofen.app): which packages or activities an
// observer watches, by type (1 activities, 2 packages).
package com.calvofen.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColorAppSwitchConfig {
    public static final int TYPE_ACTIVITY = 1;
    public static final int TYPE_PACKAGE = 2;

    private final Map<Integer, List<String>> configs = new HashMap<>();

    public void addAppConfig(int type, List<String> names) {
        List<String> list = configs.get(type);
        if (list == null) {
            list = new ArrayList<>();
            configs.put(type, list);
        }
        list.addAll(names);
    }

    public List<String> getAppConfig(int type) {
        List<String> list = configs.get(type);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
