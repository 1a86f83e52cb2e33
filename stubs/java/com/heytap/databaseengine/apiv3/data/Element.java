// Stand-in for the health data engine SDK (com.heytap.databaseengine): a named field of a data
// point.
package com.heytap.databaseengine.apiv3.data;

public final class Element {
    public static final Element ELEMENT_STEP = new Element("step");
    public static final Element ELEMENT_HEART_RATE = new Element("heart_rate");
    public static final Element ELEMENT_BLOOD_OXYGEN = new Element("blood_oxygen");
    public static final Element ELEMENT_TYPE = new Element("type");
    public static final Element ELEMENT_TOTAL = new Element("total");
    public static final Element ELEMENT_PRESSURE = new Element("pressure");

    private final String name;

    public Element(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
