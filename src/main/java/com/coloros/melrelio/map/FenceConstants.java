/*
 * Holds the default fence type and a fence shape radius constant.
 */
package com.coloros.melrelio.map;

public class FenceConstants {

    public static final int DEFAULT_FENCE_TYPE = 0;
    public static final int FENCE_SHAPE_RADIUS = 7;

}
