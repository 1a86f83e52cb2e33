// Stand-in for the health data engine SDK (com.heytap.databaseengine): the value of one field of
// a data point.
package com.heytap.databaseengine.apiv3.data;

public final class Value {
    private final double value;

    public Value(double value) {
        this.value = value;
    }

    public int asInt() {
        return (int) value;
    }

    public float asFloat() {
        return (float) value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
