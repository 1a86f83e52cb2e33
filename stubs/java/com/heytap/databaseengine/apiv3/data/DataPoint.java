// Stand-in for the health data engine SDK (com.heytap.databaseengine): one reading of a data type
// over a time span, with a value per field.
package com.heytap.databaseengine.apiv3.data;

import java.util.HashMap;
import java.util.Map;

public final class DataPoint {
    private final DataType dataType;
    private final long startTimeStamp;
    private final long endTimeStamp;
    private final Map<String, Value> values = new HashMap<>();

    public DataPoint(DataType dataType, long startTimeStamp, long endTimeStamp) {
        this.dataType = dataType;
        this.startTimeStamp = startTimeStamp;
        this.endTimeStamp = endTimeStamp;
    }

    public DataPoint setValue(Element element, double value) {
        values.put(element.getName(), new Value(value));
        return this;
    }

    public DataType getDataType() {
        return dataType;
    }

    public Value getValue(Element element) {
        return values.get(element.getName());
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    /** When the reading was taken: the end of its span. */
    public long getTimeStamp() {
        return endTimeStamp;
    }

    @Override
    public String toString() {
        return dataType + "@" + startTimeStamp + "-" + endTimeStamp + values;
    }
}
