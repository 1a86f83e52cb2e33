/*
 * Copies the map's drawable resource ids from the com.coloros.melrelio R class into constants, so
 * callers in this package read them through one holder.
 */
package com.coloros.familyguard.map;

import com.coloros.melrelio.R;

/**
 * Resource holder: each field points at the app's R.
 */
public final class MapDrawables {
    /**
     * Fence markers come as a normal and a selected pair, like the fence colors in MapColors.
     */
    public static final int FENCE_MARKER_NORMAL = R.drawable.tm_fence_marker_normal;
    public static final int FENCE_MARKER_SELECTED = R.drawable.tm_fence_marker_selected;
    /**
     * The locate button has two icons, a centered one and a default one.
     */
    public static final int LOCATE_CENTERED = R.drawable.tm_locate_centered;
    public static final int LOCATE_DEFAULT = R.drawable.tm_locate_default;
    // the demo ("sell") members' map markers (MemberSellDataConfig)
    public static final int fatherMarker = R.drawable.member_sell_marker_father;
    public static final int motherMarker = R.drawable.member_sell_marker_mother;
    public static final int wifeMarker = R.drawable.member_sell_marker_wife;
    public static final int daughterMarker = R.drawable.member_sell_marker_daughter;

    /**
     * The private constructor blocks instances, since the class holds only constants.
     */
    private MapDrawables() {
    }
}
