package com.coloros.melrelio.member;

/**
 * Colours of the member detail cards (tips text, map masks, guide links), as R ids.
 */
public final class MemberColors {
    public static final int highlightColor = R.color.member_card_tips_highlight;
    public static final int normalColor = R.color.member_card_tips_normal;
    public static final int maskColorPad = R.color.member_map_mask_pad;
    public static final int maskColorDefault = R.color.member_map_mask_default;
    public static final int guideLink = R.color.member_guide_link;

    private MemberColors() {
    }
}
