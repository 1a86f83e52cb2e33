/*
 * A bottom sheet dialog where the user types an album name, either to create an album or to rename
 * the one identified by albumId. Two text watchers run on every change to the input, including the
 * initial setText of originalName. One shows a toast when the length reaches maxNameLength. The
 * other enables j() only for a non-empty name that differs from originalName. On save, a debounced
 * and network-checked coroutine in the caller's scope calls the ViewModel, and the OperationResult
 * code then decides whether to call callback and dismiss, flag a duplicate, show a toast, or leave
 * the dialog open.
 */
package com.coloros.familyguard.album

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.coloros.familyguard.album.databinding.DialogAlbumNameBinding
import com.coloros.melrelio.album.viewmodel.AlbumNameDialogViewModel
import com.coloros.melrelio.common.activitys.NoPermissionActivity
import com.coloros.familyguard.common.extension.checkNetwork
import com.coloros.familyguard.common.extension.hasStoragePermission
import com.coloros.familyguard.common.invite.InviteManager
import com.coloros.familyguard.common.utils.ToastUtils
import com.garberex.appcompat.dialog.panel.COUIBottomSheetDialog
import com.garberex.appcompat.widget.COUIEditText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 创建相册名称对话框
 *
 * @param context 上下文
 */
class AlbumNameDialog(
    context: Context,
    viewModelStoreOwner: ViewModelStoreOwner,
    val scope: CoroutineScope,
    val albumName: String? = null,
    val maxNameLength: Int = 15,
    val originalName: String? = null,
    val dialogMode: Int = DIALOG_MODE_CREATE,
    val albumId: String? = null,
    val callback: (result: OperationResult) -> Unit
) : COUIBottomSheetDialog(context) {

    /**
     * This is the time of the last accepted save click. It stays 0 until the first click passes
     * the network check.
     */
    private var lastClickTime: Long = 0
    private val binding: DialogAlbumNameBinding = DialogAlbumNameBinding.inflate(layoutInflater)
    /**
     * Because the ViewModel is scoped to viewModelStoreOwner, dialogs created with the same owner
     * share one AlbumNameDialogViewModel instance.
     */
    private val viewModel = ViewModelProvider(viewModelStoreOwner)[AlbumNameDialogViewModel::class.java]

    init {
        setContentView(binding.root)
        o().dragViewDrawable = ColorDrawable(Color.TRANSPARENT)
        a(
            false,
            context.getString(R.string.album_cancel),
            ::onCancelClick,
            null,
            null,
            context.getString(R.string.album_save),
            { v -> onConfirmClick(context, v) }
        )
        // j() starts disabled. Only the second watcher or updateConfirmButton can enable it, and
        // only for a non-empty name that is not originalName.
        j().isEnabled = false
        binding.titleText.setText(if (dialogMode == DIALOG_MODE_CREATE) R.string.album_create_new_album else R.string.album_rename_album)

        //名称长度达到上限时提示
        val editTextView = binding.albumNameInput.editTextView
        editTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // This sum is the length the text will have after the edit. With a limit of 15,
                // typing one character into 14 gives 14 + 1 - 0 = 15, so the toast shows when the
                // limit is reached, not only when it is passed.
                if ((s?.length ?: 0) + after - count >= maxNameLength) {
                    showToast(R.string.album_name_exceed_limit)
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
        // 名称非空且与原名称不同时才可保存
        editTextView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // If s is null, its length counts as 0, so j() is disabled without reaching the
                // toString comparison.
                j()?.isEnabled = (s?.length ?: 0) != 0 && s.toString() != originalName
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Both watchers are already attached at this point, so prefilling originalName runs them.
        // The comparison then leaves j() disabled, and a name of 15 or more characters triggers
        // the toast immediately.
        editTextView.setText(originalName)
        editTextView.requestFocus()
        // The posted call checks the text again once the view has processed its queue, and applies
        // the same rule as the second watcher.
        editTextView.post { updateConfirmButton(editTextView) }
    }

    /**
     * 取消按钮点击事件
     *
     * @param v 取消按钮
     */
    private fun onCancelClick(v: View) {
        dismiss()
    }

    /**
     * 确认按钮点击事件
     *
     * @param v 确认按钮
     */
    private fun onConfirmClick(context: Context, v: View) {
        //防止点击过快
        if (System.currentTimeMillis() - lastClickTime > 300) {
            if (!context.checkNetwork(R.string.album_no_network)) {
                return
            }
            // The time is recorded only after the network check passes, so a click refused for
            // lack of network does not block the next one.
            lastClickTime = System.currentTimeMillis()
            scope.launch(Dispatchers.Main) {
                // Any dialogMode other than DIALOG_MODE_CREATE takes the rename branch.
                val result = if (dialogMode == DIALOG_MODE_CREATE) {

                    if (!context.hasStoragePermission()) {
                        val intent = Intent(context, NoPermissionActivity::class.java)
                        intent.putExtra(
                            "EXTRA_PERMISSION_DES",
                            context.getString(R.string.album_permission_storage_read_albums)
                        )
                        intent.putExtra(
                            "EXTRA_PERMISSION_NAME",
                            context.getString(R.string.album_permission_storage)
                        )
                        context.startActivity(intent)
                        // When storage permission is missing, the coroutine stops without calling
                        // callback and the dialog stays open. The debounce time has already been
                        // updated by this point.
                        return@launch
                    }

                    // Create mode needs a non-null albumName, and the !! throws if it is null. The
                    // text typed by the user is passed as the second argument.
                    viewModel.createAlbum(
                        albumName!!,
                        binding.albumNameInput.inputText
                    )
                } else {

                    // Rename mode needs a non-null albumId, and the !! throws if it is null.
                    viewModel.renameAlbum(
                        albumId!!,
                        binding.albumNameInput.inputText
                    )
                }

                when (result.code) {
                    // For NO_NETWORK and NOT_ADD_ALBUM the dialog stays open and this code gives
                    // no feedback.
                    OperationResult.NO_NETWORK -> {
                    }
                    OperationResult.NOT_ADD_ALBUM -> {
                    }
                    // Reaching the album limit closes the dialog through callback, the same way
                    // success does, but without notifying InviteManager.
                    OperationResult.MAX_ALBUM_NUM -> {
                        callback(result)
                        dismiss()
                    }
                    OperationResult.EXISTS_DUPLICATE_ALBUM_NAMES -> {
                        // A duplicate name keeps the dialog open and shows a warning on the input
                        // so the user can edit the name.
                        binding.albumNameInput.setEndWarnText()
                    }
                    OperationResult.SUCCESS -> {
                        if (dialogMode == DIALOG_MODE_CREATE) {
                            // InviteManager is told only about new albums, not about renames.
                            InviteManager.onAlbumCreated()
                        }
                        callback(result)
                        dismiss()
                    }
                    else -> {
                        // Any code not listed above, including unknown ones, shows the timeout
                        // toast and keeps the dialog open.
                        showToast(R.string.album_create_timeout)
                    }
                }
            }
        }

    }

    private fun updateConfirmButton(edittext: COUIEditText) {
        j()?.let {
            it.isEnabled = edittext.text?.isNotEmpty() == true &&
                    edittext.text.toString() != originalName
        }
    }

    private fun showToast(messageRes: Int) {
        ToastUtils.show(context, messageRes, Toast.LENGTH_SHORT)
    }

    override fun show() {
        super.show()
        //自动弹出输入框，并且弹出键盘
        binding.albumNameInput.editTextView.requestFocus()
        // After the sheet is shown, focusing the input and setting ALWAYS_VISIBLE makes the
        // keyboard open along with the dialog.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    companion object {
        private const val DIALOG_MODE_CREATE = 0
    }

    /**
     * This is the result returned by the ViewModel calls. Of its fields, only code is read in this
     * dialog.
     */
    class OperationResult(
        val code: Int,
        val message: String? = null,
        val detail: String? = null
    ) {
        companion object {

            const val SUCCESS = 0

            const val NO_NETWORK = -1

            const val NOT_ADD_ALBUM = -2

            const val EXISTS_DUPLICATE_ALBUM_NAMES = 2

            const val MAX_ALBUM_NUM = 8002002
        }
    }
}
