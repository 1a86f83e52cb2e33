/*
 * Builds a fixed lookup table that turns each InvitationResponseStatus constant's ordinal into a
 * small case number from 1 to 8, so response statuses can be told apart by dense integers instead
 * of by ordinal. The table is filled once in the static initializer and nothing here changes it
 * afterwards.
 */
package com.coloros.sharescreen.connecting.initiator;

import com.coloros.sharescreen.interfacemanager.uilogic.InvitationResponseStatus;

import kotlin.Metadata;

@Metadata
public final class InitiatorStatusSwitchMap {
    /**
     * The array is sized by the enum's values() count, so every ordinal is a valid index.
     * Constants not listed below, such as SMS_TO_SEND, keep the default 0.
     */
    public static final int[] $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus = new int[InvitationResponseStatus.values().length];

    static {
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus[InvitationResponseStatus.RECEIVER_NOT_RESPONSE.ordinal()] = 1;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus[InvitationResponseStatus.RECEIVER_REFUSED.ordinal()] = 2;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus[InvitationResponseStatus.RECEIVER_IS_BUSYING.ordinal()] = 3;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus[InvitationResponseStatus.RECEIVER_IS_INCALL.ordinal()] = 4;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus[InvitationResponseStatus.SMS_SEND_FAILED.ordinal()] = 5;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus[InvitationResponseStatus.RECEIVER_ONLY_CONTACT.ordinal()] = 6;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus[InvitationResponseStatus.RECEIVER_DENY_ALL.ordinal()] = 7;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus[InvitationResponseStatus.RECEIVER_NOT_SUPPORT.ordinal()] = 8;
    }
}
