// Stand-in for the health data engine SDK (com.heytap.databaseengine): the data points of one
// data type.
package com.heytap.databaseengine.apiv3.data;

import java.util.ArrayList;
import java.util.List;

public final class DataSet {
    private final DataType dataType;
    private final List<DataPoint> dataPoints = new ArrayList<>();

    public DataSet(DataType dataType, List<DataPoint> points) {
        this.dataType = dataType;
        this.dataPoints.addAll(points);
    }

    public DataType getDataType() {
        return dataType;
    }

    public List<DataPoint> getDataPoints() {
        return dataPoints;
    }

    @Override
    public String toString() {
        return "DataSet" + dataPoints;
    }
}
