/*
 * Shows a name-input dialog for creating or renaming a family album and submits the name through
 * AlbumNameDialogViewModel. createAlbumDialog builds and shows the dialog, records it in
 * currentDialog, and takes over the positive button so the dialog closes only when the result code
 * calls for it. A positive tap is debounced and checked for network, then doSubmit creates,
 * renames, or opens the permission screen. The returned code decides between calling back,
 * dismissing, alerting or toasting. Because this state lives in an object, every caller shares the
 * debounce time and the tracked dialog.
 */
package com.coloros.melrelio.album.utils

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.coloros.melrelio.album.AlbumResources
import com.coloros.melrelio.album.viewmodel.AlbumNameDialogViewModel
import com.coloros.melrelio.common.activitys.NoPermissionActivity
import com.coloros.familyguard.common.extension.checkNetworkAndToastRes
import com.coloros.familyguard.common.extension.hasMediaOrStoragePermissions
import com.coloros.familyguard.common.extension.storagePermissions
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.familyguard.invite.InviteNotifyRepo
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.edittext.COUIInputView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.abs
import res.AppStrings
import res.CommonIdRes
import resources.CommonStyleRes

object AlbumDialogCreateUtils {
    /**
     * Time of the last accepted positive tap, shared by all dialogs; because it starts at 0, the
     * first tap always passes.
     */
    private var lastClickTime = 0L

    /**
     * Most recently shown dialog, used by the result handling and isDialogShowing; it is cleared
     * when the caller's scope completes.
     */
    private var currentDialog: AlertDialog? = null

    /**
     * familyId is required when creating and albumId when renaming; initText pre-fills the name
     * field.
     */
    data class AlbumDialogParameter(
        var familyId: String? = null,
        var albumId: String? = null,
        var initText: String? = null
    )

    data class AlbumActionResult(
        val code: Int,
        val albumID: String? = null,
        val ownerID: String? = null,
    ) {
        companion object
    }

    /**
     * callback receives the result only for codes 0 and 8002002; action 1 gives the rename title
     * and any other value gives the create title.
     */
    @JvmStatic
    fun createAlbumDialog(
        albumDialogParameter: AlbumDialogParameter,
        context: Context,
        viewModelStoreOwner: ViewModelStoreOwner,
        lifecycleScope: CoroutineScope,
        action: Int,
        callback: (AlbumActionResult) -> Unit
    ) {
        var editTextAlbum: COUIInputView? = null
        var positiveClick: DialogInterface.OnClickListener? = null
        val viewModel = ViewModelProvider(viewModelStoreOwner)[AlbumNameDialogViewModel::class.java]
        val builder = COUIAlertDialogBuilder(context, CommonStyleRes.inputDialogStyle)
            .setTitle(getDialogTitle(action))
            .setPositiveButton(
                AppStrings.dialogPositive,
                DialogInterface.OnClickListener { _, _ ->
                lifecycleScope.launch {
                    // Example: taps at 10,000 ms and 10,400 ms differ by 400, so the second tap is
                    // dropped, while a tap at 10,700 proceeds. Taps refused for lack of network
                    // never update lastClickTime.
                    val currentClickTime = System.currentTimeMillis()
                    // Ignore repeated clicks within 600 ms.
                    if (abs(currentClickTime - lastClickTime) > 600L) {
                        if (!checkNetworkAndToastRes(
                                context,
                                AlbumResources.noNetworkToast
                            )
                        ) {
                            return@launch
                        }
                        // Runs on Main because the handling touches views and dialogs.
                        // editTextAlbum has been assigned by show() before any tap, and if the
                        // input view was not found, nothing is submitted.
                        lifecycleScope.launch(Dispatchers.Main) {
                            val result =
                                editTextAlbum?.let {
                                    doSubmit(albumDialogParameter, context, action, it, viewModel)
                                }
                            if (result != null) {
                                when (result.code) {
                                    // Puts the duplicated-name text on the input and shows it as a
                                    // toast, leaving the dialog open for another name.
                                    2 -> {
                                        editTextAlbum?.E(
                                            context.getString(
                                                AlbumResources.albumNameDuplicated
                                            )
                                        )
                                        CancelPrevToast.showToastRes(
                                            context,
                                            AlbumResources.albumNameDuplicated
                                        )
                                    }

                                    0 -> {
                                        // Only a create also calls InviteNotifyRepo.submitTypeTwo
                                        // before the callback.
                                        if (action == 0) {
                                            InviteNotifyRepo.submitTypeTwo()
                                        }
                                        callback(result)
                                        currentDialog?.dismiss()
                                    }

                                    8002002 -> {
                                        callback(result)
                                        currentDialog?.dismiss()
                                    }

                                    // Closes the input dialog without calling back and opens a
                                    // non-cancelable alert instead.
                                    8002007 -> {
                                        currentDialog?.dismiss()
                                        showAlertDialog(context)
                                    }

                                    -2 -> {}
                                    -1 -> {}

                                    else -> {
                                        // Any unlisted code keeps the dialog open with a failure
                                        // toast, while -2 from the permission path and -1 stay
                                        // silent.
                                        showCancelPrevToast(
                                            AlbumResources.albumActionFailed,
                                            context,
                                        )
                                    }
                                }
                            }
                        }
                        // Set when the submit coroutine is launched, not when it finishes, so the
                        // 600 ms window starts at the tap.
                        lastClickTime = currentClickTime
                    }
                }
            }.also { positiveClick = it }
            )
            .setNegativeButton(
                AlbumResources.cancel, null
            )
        currentDialog = builder.show()
        val shownDialog = currentDialog
        // AlertDialog dismisses itself after its own button listener runs. Putting a plain View
        // listener on the shown button bypasses that, so a duplicate or failed submit leaves the
        // dialog open.
        shownDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener {
            positiveClick?.onClick(shownDialog, DialogInterface.BUTTON_POSITIVE)
        }
        editTextAlbum = currentDialog?.findViewById<COUIInputView>(
            CommonIdRes.dialogInputView
        )
        editTextAlbum?.requestFocus()

        currentDialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        // If default is not empty, fill the text for EditText.
        albumDialogParameter.initText?.let {
            // This text is set before the TextWatcher below is attached, so it does not go through
            // the enable check.
            editTextAlbum?.editText?.setText(it)
        }

        var positiveButton: Button? = null
        // When creating, the positive button starts disabled until text is typed; when renaming,
        // it starts enabled even with no initial text.
        if (action != 1) {
            positiveButton = currentDialog?.getButton(DialogInterface.BUTTON_POSITIVE)
            positiveButton?.isEnabled = false
        }

        editTextAlbum?.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only the trimmed text decides the state, so "   " disables the button and " a "
                // enables it, though doSubmit sends the untrimmed text.
                val newName = s?.trim()
                if (newName != null) {
                    currentDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled =
                        newName.isNotEmpty()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // When the caller's Job completes, currentDialog is cleared only if it still points at
        // this dialog, so a newer dialog stays tracked. A scope without a Job registers nothing.
        lifecycleScope.coroutineContext[Job]?.invokeOnCompletion {
            if (currentDialog === shownDialog) currentDialog = null
        }
    }

    @JvmStatic
    private fun getDialogTitle(actionType: Int): Int {
        return if (actionType == 1) {
            AlbumResources.renameAlbumTitle
        } else {
            AlbumResources.createAlbumTitle
        }
    }

    @JvmStatic
    private suspend fun doSubmit(
        parameter: AlbumDialogParameter,
        context: Context,
        actionType: Int,
        editTextAlbum: COUIInputView,
        viewModel: AlbumNameDialogViewModel
    ): AlbumActionResult {
        // Action 0 creates in parameter.familyId and any other action renames parameter.albumId;
        // the id used must be non-null, or !! throws.
        return if (actionType == 0) {
            if (context.hasMediaOrStoragePermissions()) {
                viewModel.createAlbum(
                    parameter.familyId!!,
                    editTextAlbum.editText?.text.toString()
                )
            } else {
                // Without media or storage access, no request is sent. NoPermissionActivity opens
                // with the matching names and permission list, and -2 makes the caller leave the
                // dialog open silently.
                val permissionName =
                    if (OsUtils.isAboveOs13()) AlbumResources.mediaPermissionName else AlbumResources.storagePermissionName
                val permissionDesc =
                    if (OsUtils.isAboveOs13()) AlbumResources.mediaPermissionDesc else AlbumResources.storagePermissionDesc
                val permissionCheckBundle = Bundle().apply {
                    putInt("EXTRA_PERMISSION_DES", permissionDesc)
                    putInt("EXTRA_PERMISSION_NAME", permissionName)
                    putInt("EXTRA_PERMISSION_TYPE", 1)
                    putStringArray("EXTRA_PERMISSION_ARRAY", storagePermissions)
                }
                val noPermissionIntent = Intent(context, NoPermissionActivity::class.java)
                noPermissionIntent.putExtras(permissionCheckBundle)
                context.startActivity(noPermissionIntent)
                return AlbumActionResult(-2)
            }
        } else {
            viewModel.renameAlbum(
                parameter.albumId!!,
                editTextAlbum.editText?.text.toString()
            )
        }
    }

    @JvmStatic
    private fun showAlertDialog(context: Context) {
        // This alert can only be closed with its positive button, whose null listener lets
        // AlertDialog dismiss it.
        COUIAlertDialogBuilder(context)
            .setTitle(context.getString(AlbumResources.alertTitle))
            .setMessage(context.getString(AlbumResources.alertMessage))
            .setPositiveButton(
                context.getString(AlbumResources.alertPositive), null
            )
            .setCancelable(false)
            .show()
    }

    @JvmStatic
    fun isDialogShowing(): Boolean? {
        return currentDialog?.isShowing
    }

    @JvmStatic
    private fun showCancelPrevToast(msgId: Int, context: Context) {
        CancelPrevToast.showToastRes(context, msgId, Toast.LENGTH_SHORT)
    }

}
