/*
 * Collects the strings the album screens show in dialogs, toasts, titles and permission prompts as
 * int constants. Each constant is an R.string id, to be resolved through the app's resources
 * wherever a string id is taken. All but two point at album_-prefixed strings; cancel and
 * network_unavailable point at strings without that prefix.
 */
package com.coloros.melrelio.album;

import com.coloros.melrelio.R;

/**
 * Resource holder: the album screens' texts (dialogs, toasts, titles), pointing at the app's R.
 */
public final class AlbumResources {
    /**
     * Private so the holder is never instantiated.
     */
    private AlbumResources() {
    }

    /**
     * Each field name is its R.string name with the leading album_ removed, kept either as written
     * or turned into camel case. For example, albumActionFailed comes from
     * album_album_action_failed and delete_confirm from album_delete_confirm. Entries follow ASCII
     * order of their names, capitals before underscores before lower case, as in the id holder.
     */
    public static final int albumActionFailed = R.string.album_album_action_failed;
    public static final int albumNameDuplicated = R.string.album_album_name_duplicated;
    public static final int albumOptionsMessage = R.string.album_album_options_message;
    public static final int albumOptionsTitle = R.string.album_album_options_title;
    public static final int album_deleted_tip = R.string.album_album_deleted_tip;
    public static final int alertMessage = R.string.album_alert_message;
    public static final int alertPositive = R.string.album_alert_positive;
    public static final int alertTitle = R.string.album_alert_title;
    /**
     * cancel and cancelText are different strings: cancel is the app-wide R.string.cancel, while
     * cancelText is the album's own album_cancel_text.
     */
    public static final int cancel = R.string.cancel;
    public static final int cancelText = R.string.album_cancel_text;
    public static final int cannotUploadText = R.string.album_cannot_upload_text;
    /**
     * cloudConfirmText, confirmText and securityConfirmText are three separate strings, so each
     * dialog's confirm label can change on its own.
     */
    public static final int cloudConfirmText = R.string.album_cloud_confirm_text;
    public static final int confirmText = R.string.album_confirm_text;
    public static final int createAlbumTitle = R.string.album_create_album_title;
    public static final int defaultFolderName = R.string.album_default_folder_name;
    public static final int delete_confirm = R.string.album_delete_confirm;
    public static final int delete_dialog_message = R.string.album_delete_dialog_message;
    public static final int delete_dialog_title = R.string.album_delete_dialog_title;
    public static final int delete_failed = R.string.album_delete_failed;
    public static final int delete_not_self_tip = R.string.album_delete_not_self_tip;
    public static final int emptyAlbumTitle = R.string.album_empty_album_title;
    public static final int exitDialogMessage = R.string.album_exit_dialog_message;
    public static final int exitDialogTitle = R.string.album_exit_dialog_title;
    public static final int file_uploading_tip = R.string.album_file_uploading_tip;
    public static final int health_update_date_yesterday = R.string.album_health_update_date_yesterday;
    public static final int homeAlbumTitle = R.string.album_home_album_title;
    public static final int image_deleted_tip = R.string.album_image_deleted_tip;
    public static final int large_file_dialog_message = R.string.album_large_file_dialog_message;
    public static final int large_file_dialog_positive = R.string.album_large_file_dialog_positive;
    public static final int large_file_dialog_title = R.string.album_large_file_dialog_title;
    public static final int main_usage_goto_today = R.string.album_main_usage_goto_today;
    /**
     * The permission texts come as two separate sets pointing at different strings. The camel-case
     * set is mediaPermissionDesc/Name and storagePermissionDesc/Name; the snake-case set is
     * permission_des_media/storage and permission_name_media/storage.
     */
    public static final int mediaPermissionDesc = R.string.album_media_permission_desc;
    public static final int mediaPermissionName = R.string.album_media_permission_name;
    /**
     * titleRes, messageRes, positiveRes and negativeRes are string ids in their own right, each
     * pointing at one fixed album_ string, not slots filled in at run time.
     */
    public static final int messageRes = R.string.album_message_res;
    public static final int negativeRes = R.string.album_negative_res;
    /**
     * network_unavailable and noNetworkToast are distinct strings; the first comes from outside
     * the album_ set.
     */
    public static final int network_unavailable = R.string.network_unavailable;
    public static final int noNetworkToast = R.string.album_no_network_toast;
    public static final int permission_des_media = R.string.album_permission_des_media;
    public static final int permission_des_storage = R.string.album_permission_des_storage;
    public static final int permission_name_media = R.string.album_permission_name_media;
    public static final int permission_name_storage = R.string.album_permission_name_storage;
    public static final int positiveRes = R.string.album_positive_res;
    public static final int renameAlbumTitle = R.string.album_rename_album_title;
    public static final int save_success = R.string.album_save_success;
    public static final int securityConfirmText = R.string.album_security_confirm_text;
    public static final int securityDialogMessage = R.string.album_security_dialog_message;
    public static final int securityDialogTitle = R.string.album_security_dialog_title;
    public static final int storagePermissionDesc = R.string.album_storage_permission_desc;
    public static final int storagePermissionName = R.string.album_storage_permission_name;
    public static final int titleRes = R.string.album_title_res;
    public static final int toastFailedRes = R.string.album_toast_failed_res;
    public static final int uploadErrorText = R.string.album_upload_error_text;
    public static final int uploadNetworkCheck = R.string.album_upload_network_check;
    public static final int uploadNoPhotosText = R.string.album_upload_no_photos_text;
    public static final int uploadPartialText = R.string.album_upload_partial_text;
    public static final int video_deleted_tip = R.string.album_video_deleted_tip;
}
