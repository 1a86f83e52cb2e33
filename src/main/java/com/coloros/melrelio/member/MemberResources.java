package com.coloros.melrelio.member;

/**
 * Resource holder (the member-select panel's positive toolbar icon in card-edit mode): each field
 * points at R.
 */
public final class MemberResources {
    public static final int icon = R.drawable.member_card_select_done;

    private MemberResources() {
    }
}
