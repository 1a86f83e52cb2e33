package com.coloros.melrelio.member;

import com.coloros.melrelio.R;

/**
 * Colour resources of the member detail cards (stand for R.color).
 */
public final class MemberColorIds {
    public static final int assist_text_color = R.color.member_assist_text_color;

    private MemberColorIds() {
    }
}
