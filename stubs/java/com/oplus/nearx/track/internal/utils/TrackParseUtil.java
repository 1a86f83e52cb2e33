// Stand-in for the phone maker's track SDK core (com.oplus.nearx.track), under the compiled names its callers use:
// a.e(entity, json) writes a crash (ExceptionEntity) into the properties of its crash event.
package com.oplus.nearx.track.internal.utils;

import crash.ExceptionEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class TrackParseUtil {
    public static final TrackParseUtil a = new TrackParseUtil();

    private TrackParseUtil() {
    }

    public void e(ExceptionEntity entity, JSONObject json) {
        try {
            json.put("$module_id", entity.getModuleId());
            json.put("$module_version", entity.getModuleVersion());
            json.put("$thread_name", entity.getThreadName());
            json.put("$exception", entity.getException());
            json.put("$crash_time", entity.getTime());
            if (entity.getKvProperties() != null) {
                for (Map.Entry<String, String> kv : entity.getKvProperties().getValues().entrySet()) {
                    json.put(kv.getKey(), kv.getValue());
                }
            }
        } catch (JSONException e) {
            s_2.e().d("TrackParseUtil", "crash event not written", e);
        }
    }
}
