// Stand-in for the phone maker's track SDK core (com.oplus.nearx.track): one recorded event (group, id, its
// properties, when it happened, the device id then set) as the upload manager keeps and uploads it.
package com.oplus.nearx.track.internal.record;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrackBean {
    private final long appId;
    private final String eventGroup;
    private final String eventId;
    private final JSONObject properties;
    private final long eventTime;
    private final int dataType;
    private final String vaid;

    public TrackBean(long appId, String eventGroup, String eventId, JSONObject properties, long eventTime,
            int dataType, String vaid) {
        this.appId = appId;
        this.eventGroup = eventGroup;
        this.eventId = eventId;
        this.properties = properties == null ? new JSONObject() : properties;
        this.eventTime = eventTime;
        this.dataType = dataType;
        this.vaid = vaid;
    }

    public long getAppId() {
        return appId;
    }

    public int getDataType() {
        return dataType;
    }

    /** The event as it is uploaded. */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("eventGroup", eventGroup);
        json.put("eventId", eventId);
        json.put("eventTime", eventTime);
        json.put("properties", properties);
        if (vaid != null) {
            json.put("vaid", vaid);
        }
        return json;
    }
}
