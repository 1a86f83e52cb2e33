/*
 * Holds one attribute identifier as a fixed compile-time integer constant.
 */
package com.coloros.melrelio.map;

public final class FenceAttrIds {
    public static final int FENCE_ATTR_ID = 2130772138;
}
