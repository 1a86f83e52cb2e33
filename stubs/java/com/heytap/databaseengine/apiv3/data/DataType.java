// Stand-in for the health data engine SDK (com.heytap.databaseengine): a kind of health data,
// its fields and the scope that grants reading it.
package com.heytap.databaseengine.apiv3.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DataType {
    public static final DataType TYPE_DAILY_ACTIVITY_COUNT =
            new DataType("daily_activity_count", "READ_DAILY_ACTIVITY", Element.ELEMENT_STEP);
    public static final DataType TYPE_HEART_RATE =
            new DataType("heart_rate", "READ_HEART_RATE", Element.ELEMENT_HEART_RATE);
    public static final DataType TYPE_BLOOD_OXYGEN =
            new DataType("blood_oxygen", "READ_BLOOD_OXYGEN_DATA", Element.ELEMENT_BLOOD_OXYGEN, Element.ELEMENT_TYPE);
    public static final DataType TYPE_SLEEP_COUNT =
            new DataType("sleep_count", "READ_SLEEP_DATA", Element.ELEMENT_TOTAL);
    public static final DataType TYPE_PRESSURE =
            new DataType("pressure", "READ_PRESSURE", Element.ELEMENT_PRESSURE);

    static final List<DataType> ALL = Arrays.asList(
            TYPE_DAILY_ACTIVITY_COUNT, TYPE_HEART_RATE, TYPE_BLOOD_OXYGEN, TYPE_SLEEP_COUNT, TYPE_PRESSURE);

    private final String name;
    private final String readScope;
    private final List<Element> elements;

    private DataType(String name, String readScope, Element... elements) {
        this.name = name;
        this.readScope = readScope;
        this.elements = Collections.unmodifiableList(Arrays.asList(elements));
    }

    public String getName() {
        return name;
    }

    public String getReadScope() {
        return readScope;
    }

    public List<Element> getElements() {
        return elements;
    }

    /** The read scopes of every data type. */
    public static String[] readScopes() {
        String[] scopes = new String[ALL.size()];
        for (int i = 0; i < scopes.length; i++) {
            scopes[i] = ALL.get(i).readScope;
        }
        return scopes;
    }

    @Override
    public String toString() {
        return name;
    }
}
