/*
 * Holds one layout identifier as a fixed compile-time integer constant.
 */
package com.coloros.melrelio.map;

public final class FenceLayoutIds {
    public static final int FENCE_LAYOUT_ID = 2130903109;

}
