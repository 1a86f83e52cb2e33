/*
 * Collects seven ordinal-to-case lookup tables, over HangupReason, TimeOutReason, NoticeReason,
 * ShareType and three separate tables for InvitationResponseStatus. Each table is an int array
 * sized by its enum's values() count and indexed by a constant's ordinal. It holds a case number
 * starting at 1, or 0 for constants that table ignores. All tables are built in one static
 * initializer, so the first access to any field loads every enum involved, and nothing here writes
 * to the tables afterwards.
 */
package com.coloros.sharescreen.connecting.initiator.view;

import com.coloros.sharescreen.interfacemanager.status.ShareType;
import com.coloros.sharescreen.interfacemanager.uilogic.HangupReason;
import com.coloros.sharescreen.interfacemanager.uilogic.InvitationResponseStatus;
import com.coloros.sharescreen.interfacemanager.uilogic.NoticeReason;
import com.coloros.sharescreen.interfacemanager.uilogic.TimeOutReason;

import kotlin.Metadata;

@Metadata
public final class ViewReasonSwitchMap {
    /**
     * This table is created in its own declaration, which runs before the static block below, so
     * the block can fill it at once. The twelve hang-up reasons get 1 to 12 in the order listed.
     */
    public static final int[] $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason = new int[HangupReason.values().length];
    /**
     * These six tables are assigned only inside the static block, each one just before its entries
     * are written.
     */
    public static final int[] $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$TimeOutReason;
    public static final int[] $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$NoticeReason;
    public static final int[] $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus;
    public static final int[] $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus$;
    public static final int[] $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType;
    public static final int[] $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus$$;

    static {
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.OTHER_SIDE_REFUSE.ordinal()] = 1;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.OTHER_SIDE_INCALL.ordinal()] = 2;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.OTHER_SIDE_ONLY_CONTACT.ordinal()] = 3;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.OTHER_SIDE_DENY_ALL.ordinal()] = 4;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.OTHER_SIDE_NOT_SUPPORT.ordinal()] = 5;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.PROJECTION_PERMISSION_DENIED.ordinal()] = 6;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.CANCEL.ordinal()] = 7;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.END_SHARING.ordinal()] = 8;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.OTHER_SIDE_REQUEST_TIME_OUT.ordinal()] = 9;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.END_SHARING_NOT_CONNECTED.ordinal()] = 10;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.NET_ERROR.ordinal()] = 11;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$HangupReason[HangupReason.REQUEST_TOKEN_ERROR.ordinal()] = 12;
        // TimeOutReason has a single mapped constant, so OTHER_SIDE_NOT_RESPONSE reads 1 and any
        // other timeout reason reads 0.
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$TimeOutReason = new int[TimeOutReason.values().length];
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$TimeOutReason[TimeOutReason.OTHER_SIDE_NOT_RESPONSE.ordinal()] = 1;
        // Two notice reasons are mapped: OTHER_SIDE_NOT_RECV_PUSH to 1 and
        // OTHER_SIDE_RECV_PUSH_AGAIN to 2.
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$NoticeReason = new int[NoticeReason.values().length];
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$NoticeReason[NoticeReason.OTHER_SIDE_NOT_RECV_PUSH.ordinal()] = 1;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$NoticeReason[NoticeReason.OTHER_SIDE_RECV_PUSH_AGAIN.ordinal()] = 2;
        // This main status table has ten entries, and its numbers differ from the other status
        // tables. For example, RECEIVER_ONLY_CONTACT is 5 here but 6 in InitiatorStatusSwitchMap.
        // SMS_TO_SEND, CONNECTING and INVITE_REACH_LIMIT stay 0.
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus = new int[InvitationResponseStatus.values().length];
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus[InvitationResponseStatus.RECEIVER_NOT_RESPONSE.ordinal()] = 1;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus[InvitationResponseStatus.RECEIVER_REFUSED.ordinal()] = 2;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus[InvitationResponseStatus.RECEIVER_IS_BUSYING.ordinal()] = 3;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus[InvitationResponseStatus.RECEIVER_IS_INCALL.ordinal()] = 4;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus[InvitationResponseStatus.RECEIVER_ONLY_CONTACT.ordinal()] = 5;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus[InvitationResponseStatus.RECEIVER_DENY_ALL.ordinal()] = 6;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus[InvitationResponseStatus.RECEIVER_NOT_SUPPORT.ordinal()] = 7;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus[InvitationResponseStatus.RECEIVER_EXECUTE_FAIL.ordinal()] = 8;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus[InvitationResponseStatus.RECEIVER_NOT_RECV_PUSH.ordinal()] = 9;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus[InvitationResponseStatus.SMS_SEND_FAILED.ordinal()] = 10;
        // This second status table marks only one constant, so a lookup gives 1 for that constant
        // and 0 for all others.
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus$ = new int[InvitationResponseStatus.values().length];
        // The constant is kept in a local variable so the same ordinal can be written into this
        // table and again into the third status table below.
        InvitationResponseStatus status = InvitationResponseStatus.RECEIVER_NOT_LOGIN_IN_OR_REGISTERED;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus$[status.ordinal()] = 1;
        // Only two share types are mapped, APPLY_SCREEN_SEND to 1 and WATCH_SCREEN_SEND to 2; any
        // other ShareType reads 0.
        $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType = new int[ShareType.values().length];
        $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType[ShareType.APPLY_SCREEN_SEND.ordinal()] = 1;
        $SwitchMap$com$coloros$sharescreen$interfacemanager$status$ShareType[ShareType.WATCH_SCREEN_SEND.ordinal()] = 2;
        // This third status table maps CONNECTING to 1 and RECEIVER_NOT_LOGIN_IN_OR_REGISTERED to
        // 2.
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus$$ = new int[InvitationResponseStatus.values().length];
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus$$[InvitationResponseStatus.CONNECTING.ordinal()] = 1;
        // Because the local from above is reused, RECEIVER_NOT_LOGIN_IN_OR_REGISTERED is 1 in the
        // previous table but 2 in this one.
        $SwitchMap$com$coloros$sharescreen$interfacemanager$uilogic$InvitationResponseStatus$$[status.ordinal()] = 2;
    }
}
