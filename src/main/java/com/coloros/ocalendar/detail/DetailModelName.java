/*
 * Returns a fixed class-name string for the detail model.
 */
package com.coloros.ocalendar.detail;

public final class DetailModelName {
    public static String getClassName() {
        return "com.coloros.ocalendar.detail.DetailModel";
    }
}
