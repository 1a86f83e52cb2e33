/*
 * Gathers the layout ids that the invite, QR-capture, introduce and multi-invite screens inflate,
 * each copied from the app's generated R.layout. A caller passes one to an inflater or a
 * setContentView call.
 */
package app.resources2;

import com.coloros.melrelio.R;

/**
 * The layout resources the code names through this holder, as R ids.
 */
public final class LayoutIds {
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private LayoutIds() {
    }

    /**
     * The field names are camel-case forms of the layout file names, so activityMyUninstall
     * resolves to R.layout.activity_my_uninstall.
     */
    public static final int activityMyUninstall = R.layout.activity_my_uninstall;
    public static final int activityQrCodeCapture = R.layout.activity_qr_code_capture;
    /**
     * The four bottom-sheet dialogs (be invite, invite, invite list and join family) each have a
     * layout of their own, as does the QR-code sheet.
     */
    public static final int dialogBottomSheetBeInvite = R.layout.dialog_bottom_sheet_be_invite;
    public static final int dialogBottomSheetInvite = R.layout.dialog_bottom_sheet_invite;
    public static final int dialogBottomSheetInviteList = R.layout.dialog_bottom_sheet_invite_list;
    public static final int dialogBottomSheetJoinFamily = R.layout.dialog_bottom_sheet_join_family;
    public static final int dialogBottomSheetQrCode = R.layout.dialog_bottom_sheet_qr_code;
    public static final int fragmentIntroduce = R.layout.fragment_introduce;
    public static final int fragmentInviteNotify = R.layout.fragment_invite_notify;
    /**
     * headMultiInvite and itemMultiInvite are separate layouts: the first names a header and the
     * second a list item, by their names.
     */
    public static final int headMultiInvite = R.layout.head_multi_invite;
    public static final int itemMultiInvite = R.layout.item_multi_invite;
}
