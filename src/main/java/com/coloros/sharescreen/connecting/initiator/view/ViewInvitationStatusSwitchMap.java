/*
 * Holds a separate ordinal-to-case table for InvitationResponseStatus that covers only three
 * constants, numbered 1 to 3 in the order listed; every other constant reads as 0.
 */
package com.coloros.sharescreen.connecting.initiator.view;

import com.coloros.sharescreen.interfacemanager.uilogic.InvitationResponseStatus;

import kotlin.Metadata;

@Metadata
public final class ViewInvitationStatusSwitchMap {
    public static final int[] $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus = new int[InvitationResponseStatus.values().length];

    static {
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus[InvitationResponseStatus.SMS_TO_SEND.ordinal()] = 1;
        // Numbering is local to each table: SMS_SEND_FAILED is 2 here but 5 in
        // InitiatorStatusSwitchMap.
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus[InvitationResponseStatus.SMS_SEND_FAILED.ordinal()] = 2;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus[InvitationResponseStatus.INVITE_REACH_LIMIT.ordinal()] = 3;
    }
}
