/*
 * Holds one int resource id, assigned once in a static initializer.
 */
package com.coloros.melrelio.health;

public final class HealthResourceIds {
    public static final int resourceId;

    static {
        resourceId = 2131820578;
    }
}
