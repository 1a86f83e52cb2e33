// Stand-in for the health data engine SDK (com.heytap.databaseengine): what to read: a data type
// over a time range.
package com.heytap.databaseengine.apiv3;

import com.heytap.databaseengine.apiv3.data.DataType;

public final class DataReadRequest {
    private final DataType dataType;
    private final long startTime;
    private final long endTime;

    private DataReadRequest(DataType dataType, long startTime, long endTime) {
        this.dataType = dataType;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public DataType getDataType() {
        return dataType;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public static final class Builder {
        private DataType dataType;
        private long startTime;
        private long endTime = Long.MAX_VALUE;

        public Builder read(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setTimeRange(long startTime, long endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
            return this;
        }

        public DataReadRequest build() {
            if (dataType == null) {
                throw new IllegalStateException("no data type to read");
            }
            return new DataReadRequest(dataType, startTime, endTime);
        }
    }
}
