/*
 * Runs the screen where a screen-share invitation starts: a bottom-sheet dialog where the user
 * types or picks a phone number and sends an assistance request. onCreate reads the share type and
 * requests audio, contacts and storage permissions; initView builds the sheet, and the permission
 * callbacks either show it or explain a denial. Typed text is reformatted with spaces while a
 * spaceless copy is kept in phoneNumberInput. An empty field with the keyboard up offers a popup
 * of past contacts from the view model. callAssistanceApply locks the UI in a loading state with a
 * one-minute timer and sends the request; applyCallback, the timer or onStop unlocks it, and a
 * logged-in target leads to the waiting screen.
 */
package com.coloros.sharescreen.connecting.initiator.view

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import app.compat.WindowManagerCompat
import app.sharescreen.ContactInfo
import app.sharestate.CurrentState
import callbacks.ResultCallback
import com.coloros.sharescreen.common.base.BaseApplication
import com.coloros.sharescreen.common.base.BaseVMActivity
import com.coloros.sharescreen.common.extensions.dismissWhenShowing
import com.coloros.sharescreen.common.extensions.getDeniedPermission
import com.coloros.sharescreen.common.extensions.isActivityRunning
import com.coloros.sharescreen.common.extensions.isPermissionGranted
import com.coloros.sharescreen.common.extensions.trimAll
import com.coloros.sharescreen.common.notification.NotificationManagerHelper
import com.coloros.sharescreen.common.statistics.StatisticsManager
import com.coloros.sharescreen.common.utils.InputMethodUtils
import com.coloros.sharescreen.common.utils.LogUtils
import com.coloros.sharescreen.common.utils.PhoneNumberFormatter
import com.coloros.sharescreen.common.utils.SharePreference
import com.coloros.sharescreen.common.utils.SoftKeyboardListener
import com.coloros.sharescreen.common.utils.TimerUtil
import com.coloros.sharescreen.common.utils.ToastUtils
import com.coloros.sharescreen.connecting.initiator.DialogHelper
import com.coloros.sharescreen.connecting.initiator.viewmodel.StartShareViewModel
import com.coloros.sharescreen.connecting.initiator.view.adapter.ContactListAdapter
import com.coloros.sharescreen.connecting.permission.PermissionCheckerManager
import com.coloros.sharescreen.interfacemanager.data.WaitingExtraInfo
import com.coloros.sharescreen.interfacemanager.status.ShareType
import com.coloros.sharescreen.interfacemanager.uilogic.InvitationResponseStatus
import com.coloros.sharescreen.request.RequestRecordInfo
import com.coloros.sharescreen.request.SharePrefStore
import com.coloros.sharescreen.request.config.NetBuild
import com.coloros.sharescreen.request.config.login
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.sharescreen.statemanager.StateManager
import com.coloros.sharescreen.statemanager.biz.state.ShareState
import com.coloros.sharescreen.statemanager.datatransfer.VersionSupporter
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.edittext.COUIEditText
import com.garberex.appcompat.panel.COUIBottomSheetBehavior
import com.garberex.appcompat.poplist.g
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.anim.EffectiveAnimationView
import permission.PermissionDialogHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import res.DimenIds
import res.LayoutIds
import res.StringIds
import res.StyleIds
import res.ViewIds
import overlay.compat.OverlayCompat
import device.DeviceUtils
import java.util.Timer

/**
 * Also the listener for PermissionCheckerManager results; onPermissionGranted and the storage-only
 * denial branch are where the sheet built in initView first becomes visible.
 */
class StartShareActivity : BaseVMActivity<StartShareViewModel>(false),
    PermissionCheckerManager.PermissionCheckListener {

    /**
     * The contact picker icon; it is hidden and made unclickable while a request is loading, and
     * changeToNormalStatus restores it.
     */
    private var contactIconView: ImageView? = null

    /**
     * Set by checkPermission when audio or contacts permission is missing; a missing storage
     * permission alone never sets it. Cleared once permissions are granted.
     */
    private var needAskForPermission = false

    /**
     * The sheet's android.R.id.button3, which carries the start-share label; it starts disabled
     * and is enabled only while the input holds text and no request is loading.
     */
    private var primaryButton: Button? = null
    /**
     * The sheet's android.R.id.button2; disabled during loading and re-enabled by
     * changeToNormalStatus.
     */
    private var secondaryButton: Button? = null
    /**
     * Mirrors whether the input is non-empty after each edit; updated in afterTextChanged.
     */
    var hasInputText = false
    /**
     * True from showContactPopupWindow until the popup's dismiss listener or dismissPopupWindow
     * clears it; this stops a second popup being stacked on the first.
     */
    private var isPopupShowing = false

    private var dialogDecorView: View? = null
    var softKeyBoardWatcher: SoftKeyboardListener? = null
    /**
     * Wall-clock time of the last popup dismissal; the input's click handler uses it to ignore a
     * tap that lands within 100 ms of it.
     */
    private var lastPopupDismissTime: Long = 0

    /**
     * Created in initContactsAdapter during showContactDialog; the contacts LiveData observer
     * replaces its items, and the popup displays it.
     */
    private lateinit var mContactsAdapter: ContactListAdapter

    /**
     * True only while a popup item is being written into the input.
     */
    private var isSelectingContact = false

    /**
     * The contact last picked from the popup; its name and photo go into the waiting screen's
     * extras. Typing a number by hand does not clear it.
     */
    var selectedContact: ContactInfo? = null

    var pendingDialog: AlertDialog? = null
    /**
     * Persisted flag with key need_show_contact_guide_dialog and default false, read and written
     * through the delegate below; onPermissionDenied sets it on the first denial.
     */
    private val needShowGuideDialogPref = SharePreference(
        "need_show_contact_guide_dialog",
        false
    )
    private var needShowGuideDialog by needShowGuideDialogPref

    /**
     * One-minute timer started by changeToLoadingStatus; changeToNormalStatus cancels it, and
     * onPause cancels it when the activity is finishing.
     */
    private var mLoadingTimer: Timer? = null

    /**
     * The permission-explanation dialog. Only one is kept, because showRationalDialog dismisses
     * the previous one before building a new one.
     */
    private var mRationalDialog: AlertDialog? = null

    /**
     * Re-entry guard for callAssistanceApply: set when a request is sent, and cleared only by
     * changeToNormalStatus.
     */
    private var mIsApplying = false

    /**
     * Set by parseShareType before super.onCreate, saved in onSaveInstanceState, and copied into
     * CurrentState when a request is sent.
     */
    private var shareType = ShareType.UNKNOWN

    var lastShowTime: Long = 0


    private var loadingAnimationView: EffectiveAnimationView? = null

    private var popupWindow: g? = null

    var dismissTimestamp: Long = 0

    /**
     * Last text the watcher wrote back into the input. A change equal to it is the watcher's own
     * setText and is skipped.
     */
    var lastFormattedInput: String = ""

    /**
     * The input with spaces removed; callAssistanceApply and the timeout notification read it.
     */
    var phoneNumberInput: String = ""

    /**
     * Copy of phoneNumberInput taken when a request is sent. The waiting page and history use this
     * copy, so later edits do not change them.
     */
    private var normalizedNumber: String = ""

    /**
     * Rebuilt by each showContactDialog call; null until initView runs.
     */
    private var bottomSheetDialog: StartShareBottomSheetDialog? = null

    private var bottomDialogView: View? = null

    var editInput: COUIEditText? = null

    companion object {
        private const val TAG = "StartShareActivity"
    }

    override fun getViewModelClass() = StartShareViewModel::class.java

    override fun hasCustomTheme(): Boolean = true

    /**
     * Result of viewModel.sendApply. Every path except the auto-login success unlocks the UI via
     * changeToNormalStatus and clears RequestRecordInfo.isSharing. The auto-login path keeps the
     * loading state and opens the waiting page instead.
     */
    private val applyCallback = object : ResultCallback {
        override fun onSuccess() {
            LogUtils.logDebug(TAG, "applyCallback onSuccess")

            // An empty room id ends the attempt: the flag is cleared and the UI unlocked, with no
            // status posted.
            if (TextUtils.isEmpty(RequestRecordInfo.assistanceApply.roomId)) {
                LogUtils.logWarn(TAG, "RequestRecordInfo.assistanceApply.roomId empty")
                RequestRecordInfo.isSharing = false
                changeToNormalStatus()
                return
            }

            // Not auto login, try to send SMS
            if (!RequestRecordInfo.assistanceApply.targetLogin) {
                changeToNormalStatus()
                RequestRecordInfo.isSharing = false
                // Posting SMS_TO_SEND hands the next step to InvitationStatusObserver.
                viewModel.getInvitationStatusLiveData()
                    .setValue(InvitationResponseStatus.SMS_TO_SEND)
                return
            }

            // Auto login
            goToWaitingPage(true, InvitationResponseStatus.CONNECTING)
            StatisticsManager.trackPushApplySuccess()
        }

        override fun onFailure(msgCode: Int) {
            LogUtils.logDebug(TAG, "applyCallback onFail, code:$msgCode")
            RequestRecordInfo.isSharing = false
            changeToNormalStatus()
            // Codes 1005006 and 1005007 both post INVITE_REACH_LIMIT. Any other code only brings
            // the keyboard back so the user can edit the number and try again.
            when (msgCode) {
                1005006,
                1005007 -> {
                    viewModel.getInvitationStatusLiveData()
                        .setValue(InvitationResponseStatus.INVITE_REACH_LIMIT)
                }

                else -> {
                    setKeyboardVisible(true)
                }
            }
        }
    }

    private val smsCallback = object : ResultCallback {
        override fun onSuccess() {
            LogUtils.logDebug(
                TAG,
                "smsCallback onSuccess!"
            )
        }

        override fun onFailure(msgCode: Int) {
            LogUtils.logDebug(
                TAG,
                "smsCallback onFailure, msgCode:$msgCode"
            )
        }
    }

    /**
     * Registered with StateManager in onCreate and removed in onDestroy, so it receives connection
     * updates only while this activity exists.
     */
    private val connStateCallback = ConnStateCallback(this)

    /**
     * Connects the view model's LiveData to this activity: a selected contact goes to
     * ContactChangeObserver, a new contacts list replaces the adapter's items, and invitation
     * status changes go to InvitationStatusObserver.
     */
    override fun initViews() {
        viewModel.getSelectedContactLiveData()
            .observe(this, ContactChangeObserver<ContactInfo>(viewModel, this))
        viewModel.getContactsLiveData().observe(
            this
        ) { contactInfos ->
            mContactsAdapter?.replaceItems(contactInfos)
        }
        viewModel.getInvitationStatusLiveData().observe(this, InvitationStatusObserver<InvitationResponseStatus>(viewModel, this))
    }

    /**
     * All requested permissions were granted, so the sheet built in initView is shown.
     */
    override fun onPermissionGranted() {
        LogUtils.logDebug(TAG, "onPermissionGranted()")
        needAskForPermission = false
        this.showBottomSheetDialog()
    }

    /**
     * Storage is treated as optional. If it is the only denial, the sheet is shown anyway;
     * otherwise storage is removed from the list before PermissionDialogHelper is asked which
     * denials still need explaining.
     */
    override fun onPermissionDenied(permissionList: List<String>) {
        val permissions = permissionList.toMutableList()
        val deniedPermission = getDeniedPermission(
        permissions.toTypedArray<String>()
        )
        if (deniedPermission.size == 1 && "android.permission.READ_EXTERNAL_STORAGE" == deniedPermission[0]
        ) {
            LogUtils.logDebug(
                TAG,
                "onPermissionDenied() only storage is not permitted"
            )
            this.showBottomSheetDialog()
            return
        }
        permissions.remove("android.permission.READ_EXTERNAL_STORAGE")
        val finalList = PermissionDialogHelper.getDeniedList(this, permissions)
        LogUtils.logDebug(
            TAG,
            "onPermissionDenied() $finalList"
        )
        // When something is left to explain, a title and message are chosen: the generic HTML text
        // for two or more denials, the contacts text when the single denial is contacts, and the
        // microphone text otherwise. Both buttons of the resulting dialog finish the activity.
        if ((finalList.isNotEmpty())) {
            LogUtils.logDebug(
                TAG,
                "onPermissionDenied..." + finalList.size
            )
            // On the first denial the persisted flag is set and finish() is called; the rational
            // dialog below is still requested afterwards.
            if (!needShowGuideDialog) {
                needShowGuideDialog = true
                LogUtils.logDebug(
                    TAG,
                    "Finish activity needShowGuideDialog " + needShowGuideDialog + "."
                )
                finish()
            }
            val title: String
            val msg: CharSequence
            if (finalList.size > 1) {
                title = resources.getString(StringIds.permission_dialog_title)
                msg =
                    Html.fromHtml(
                        resources.getString(
                            StringIds.permission_dialog_msg,
                            resources.getString(StringIds.share_screen_name)
                        )
                    )
            } else if (finalList.contains("android.permission.READ_CONTACTS")) {
                title = resources.getString(StringIds.permission_dialog_contact_title)
                msg =
                    resources.getString(StringIds.permission_dialog_contact_msg, resources.getString(StringIds.share_screen_name))
            } else {
                title = resources.getString(StringIds.permission_dialog_mic_title)
                msg =
                    resources.getString(StringIds.permission_dialog_mic_msg, resources.getString(StringIds.share_screen_name))
            }
            this.showRationalDialog(title, msg)
        } else {
            // Nothing is left to explain after filtering, so the activity simply closes.
            LogUtils.logError(
                TAG,
                "onPermissionDenied... finalList empty"
            )
            LogUtils.logDebug(TAG, "Finish activity.")
            finish()
        }
    }

    override fun onPermissionInterrupted(permissions: List<String>) {
        super.onPermissionInterrupted(permissions)
        LogUtils.logDebug(
            TAG,
            "onPermissionInterrupt()"
        )
    }

    /**
     * Builds the sheet and keeps its root view but does not show it; showBottomSheetDialog does
     * that after the permission result.
     */
    override fun initView() {
        bottomDialogView = this.showContactDialog(LayoutIds.start_share_dialog)
        LogUtils.logDebug(TAG, "mBottomDialogView: $bottomDialogView")
    }

    override fun getLayoutId(): Int {
        return LayoutIds.activity_start_share
    }

    val dialogTitleRes: Int get() = StringIds.dialog_title

    /**
     * Shows the already built sheet unless the activity is finishing or destroyed, or the sheet is
     * missing or already showing. It never builds a sheet itself.
     */
    private fun showBottomSheetDialog() {
        LogUtils.logDebug(TAG, "showBottomSheetDialog()")
        if (isFinishing || isDestroyed) {
            LogUtils.logWarn(
                TAG, "Activity is finishing " + isFinishing + " or destroyed " + isDestroyed + ", no " +
                        "need show bottom dialog."
            )
            return
        }
        if (bottomSheetDialog != null && !bottomSheetDialog!!.isShowing) {
            bottomSheetDialog!!.show()
        }
    }

    /**
     * A non-cancelable notice whose only button, confirm, closes it.
     */
    private fun showErrorDialog() {
        COUIAlertDialogBuilder(this)
        .setTitle(StringIds.error_dialog_title)
        .setNegativeButton(StringIds.confirm, null)
        .setCancelable(false)
        .create()
        .show()
    }

    /**
     * Builds a fresh bottom sheet around the inflated layout and wires its buttons, contact icon,
     * toolbar, adapter, input watcher, and the dismiss, outside-touch, back-key and keyboard
     * listeners, then returns the layout's root view. Any showing sheet is dismissed first,
     * because the field is overwritten below.
     */
    private fun showContactDialog(layoutId: Int): View {
        if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
            bottomSheetDialog!!.dismiss()
        }

        lastShowTime = 0
        dismissTimestamp = 0

        val contentView = layoutInflater.inflate(layoutId, null)
        contactIconView = contentView.findViewById(ViewIds.contact_icon)
        editInput = contentView.findViewById(ViewIds.edit_input)
        loadingAnimationView = contentView.findViewById(ViewIds.loading_animation)
        LogUtils.logDebug(TAG, "contentView = $contentView")
        val dialog = StartShareBottomSheetDialog(this, StyleIds.start_share_dialog_style)
        // 设置 BottomSheetDialog 的自定义view
        dialog.setContentView(contentView)
        dialog.setLeftButton(
            this.getString(StringIds.cancel),
            CancelClickListener(dialog)
        )
        // The center button carries the start_share label and hands clicks to
        // InitButtonClickListener together with the sheet's root view.
        dialog.setCenterButton(
            this.getString(StringIds.start_share),
            InitButtonClickListener(
                dialog,
                this,
                contentView
            )
        )


        // Buttons are looked up through the dialog after setLeftButton and setCenterButton have
        // run. The primary one starts disabled because the input is empty.
        this.primaryButton = dialog.findViewById(android.R.id.button3)
        this.secondaryButton = dialog.findViewById(android.R.id.button2)
        this.setButtonDisabled(this.primaryButton, null)
        // The icon is fetched through the dialog with !!, so the layout set as content must
        // contain contact_icon.
        val imageView = dialog.findViewById<ImageView>(ViewIds.contact_icon)!!
        this.bindContactIconClick(imageView)
        this.initToolbar(contentView)
        this.initContactsAdapter()
        // showKeyboard is true here, so the input takes focus and the window asks for the soft
        // keyboard.
        this.bindEditTextListeners(
            true,
            dialog.findViewById(ViewIds.edit_input),
            primaryButton
        )
        // 取消时的事件分发
        dialog.setOnDismissListener(
            BottomSheetDismissListener(
                dialog,
                this,
                contentView
            )
        )

        dialog.setOutSideViewTouchListener(
            OutsideTouchListener(
                dialog,
                this,
                contentView
            )
        )

        dialog.setOnKeyListener(
            BackKeyListener(
                dialog,
                this,
                contentView
            )
        )
        dialogDecorView = dialog.window?.decorView
        // Keyboard listening is set up only when the dialog window has a decor view.
        if (dialogDecorView != null) {
            val listener = KeyboardPopupListener(
                dialog,
                this,
                contentView
            )
            softKeyBoardWatcher = SoftKeyboardListener(dialog.window)
            // 监听软键盘变化
            softKeyBoardWatcher?.setOnSoftKeyBoardChangeListener(listener)
        }

        // Stored before adjustBottomSheetBehavior runs, because that method reads the field rather
        // than the local variable.
        bottomSheetDialog = dialog
        adjustBottomSheetBehavior()
        editInput?.requestFocus()
        return contentView
    }

    /**
     * Fixes the sheet in place: dragging is turned off when the behavior is a
     * COUIBottomSheetBehavior, and the drag handle is hidden with INVISIBLE, which keeps its space
     * in the layout.
     */
    private fun adjustBottomSheetBehavior() {
        (bottomSheetDialog?.behavior as? COUIBottomSheetBehavior<*>)?.setDraggable(false)
        bottomSheetDialog?.dragableLinearLayout?.dragView?.visibility = View.INVISIBLE
    }

    /**
     * Opens the system phone-contact picker with request code 1, which onActivityResult matches.
     */
    private fun bindContactIconClick(imageView: View) {
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                StatisticsManager.trackClickContacts()
                startActivityForResult(
                    Intent(Intent.ACTION_PICK).setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE),
                    1
                )
            }
        })
    }

    /**
     * Adds the popup rules, the formatting watcher and button enabling to the input, and
     * optionally focuses it with the keyboard shown.
     */
    private fun bindEditTextListeners(
        showKeyboard: Boolean,
        editText: COUIEditText?,
        primaryButton: Button?
    ) {
        if (editText != null) {
            // A tap opens the popup only when the field is empty, no popup is showing, the last
            // dismissal was at least 100 ms ago, and the IME is visible. Example: a popup
            // dismissed at t=1000 ms by a tap landing at t=1060 ms gives 60 < 100, so the popup
            // does not reopen.
            editText.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!TextUtils.isEmpty(editText.text.toString())) {
                        LogUtils.logDebug(TAG, "editInput click is not zero, dismiss window")
                        this@StartShareActivity.dismissPopupWindow()
                        return
                    }
                    LogUtils.logDebug(TAG, "editInput click 0")
                    if (this@StartShareActivity.isPopupShowing) {
                        this@StartShareActivity.dismissPopupWindow()
                        LogUtils.logDebug(TAG, "popupWindow is showing, dismiss it")
                        return
                    }
                    if (System.currentTimeMillis() - this@StartShareActivity.lastPopupDismissTime < 100) {
                        LogUtils.logInfo(
                            TAG,
                            "No need show history window.Consider as last dismiss event caused by edit text click."
                        )
                        return
                    }
                    if (WindowInsetsCompat.toWindowInsetsCompat(
                            editText.rootWindowInsets
                        )
                        .isVisible(WindowInsetsCompat.Type.ime())
                    ) {
                        this@StartShareActivity.maybeShowContactPopup()
                        return
                    }
                    LogUtils.logInfo(
                        TAG,
                        "IME is not visible, no need show popup window."
                    )
                }
            })
        }
        if (editText != null) {
            // Every key release closes the popup; returning false lets the key still reach the
            // input.
            editText.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                    if (event.action == KeyEvent.ACTION_UP) {
                        LogUtils.logDebug(
                            TAG,
                            "OnKey dismiss popWindow"
                        )
                        this@StartShareActivity.dismissPopupWindow()
                    }
                    if (event.action == 4) {
                        this@StartShareActivity.dismissPopupWindow()
                        return false
                    }
                    return false
                }
            })
        }
        // Each deletion reported by the widget fetches history again.
        editText?.setOnTextDeletedListener(COUIEditText.OnTextDeletedListener {
            viewModel.fetchHistory(this, true)
            false
        })
        editText?.addTextChangedListener(object : TextWatcher {
            /**
             * 输入文字前的状态
             */
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            /**
             * 输入文字中的状态，count是一次性输入字符数
             */
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Each real change is formatted with spaces and written back. That setText fires
                // this watcher again with text equal to lastFormattedInput, which the check below
                // skips, so the rewrite does not loop.
                val curr = charSequence.toString()
                val cursorPos = editText.selectionStart

                if (lastFormattedInput != curr) {

                    // 检查是否需要关闭弹窗
                    val hasText = !TextUtils.isEmpty(curr)
                    // Any text hides the history popup, which is meant only for an empty field.
                    if (hasText) {
                        dismissPopupWindow()
                    }

                    // 格式化输入
                    val formattedInput =
                        PhoneNumberFormatter.formatWithSpaces(curr)
                    // The cursor is moved to account for inserted spaces; see calcCursorPosition.
                    val adjustedCursor =
                        calcCursorPosition(lastFormattedInput, curr, formattedInput, cursorPos)

                    // Must be stored before setText so the nested callback sees the new value.
                    lastFormattedInput = formattedInput
                    editText?.setText(formattedInput)
                    editText?.setSelection(adjustedCursor)

                    // 保存无空格的原始输入
                    val stripped =
                        PhoneNumberFormatter.stripSpaces(curr)
                    // Built from the raw text; this spaceless form is what callAssistanceApply
                    // later sends.
                    phoneNumberInput = stripped
                }
            }

            /**
             * 输入文字后的状态
             */
            override fun afterTextChanged(editable: Editable) {
                val newText = editable.toString()

                // Also runs after the watcher's own setText. An empty field disables start-share
                // and reloads history for the popup.
                if (!TextUtils.isEmpty(newText)) {
                    // 输入内容不为空，启用按钮
                    setButtonEnabled(primaryButton, null)
                } else {
                    // 输入内容已清空，禁用按钮并重新加载联系人
                    setButtonDisabled(primaryButton, null)
                    viewModel.fetchHistory(this@StartShareActivity, true)
                }

                this@StartShareActivity.hasInputText = newText.length > 0
            }
        })
        if (showKeyboard) {
            editText?.setFocusable(true)
            editText?.setFocusableInTouchMode(true)
            editText?.requestFocus()
            window?.setSoftInputMode(5)
        }
    }

    /**
     * The adapter starts empty and gets its items from the contacts LiveData. Its delete callback
     * acts only on taps on the contact_delete view: the number, after trimAll(), is removed from
     * history, the row is dropped from the adapter's list, and the list is redrawn.
     */
    private fun initContactsAdapter() {
        mContactsAdapter = ContactListAdapter(
            this,
            LayoutIds.contact_list_item,
            ArrayList<ContactInfo>()
        )
        mContactsAdapter.setContactDeleteListener(ContactListAdapter.ContactDeleteListener { v: View, position: Int, id: Long ->
            if (v.id == ViewIds.contact_delete) {
                LogUtils.logWarn(
                    TAG, "on click delete item."
                )
                viewModel.removeHistory(
                    true,
                    mContactsAdapter.items[position].phoneNumber.toString().trimAll()
                )

                // The row is removed from the local list as well as from history, so the popup
                // updates without waiting for a reload.
                mContactsAdapter.items.removeAt(position)
                mContactsAdapter.notifyDataSetChanged()
                resetPopupCache()
                if (popupWindow != null) popupWindow?.t0()
            }
        })
    }

    private fun resetPopupCache() {
    }

    private fun initToolbar(contentView: View?) {
        contentView?.findViewById<COUIToolbar>(ViewIds.toolbar)?.apply {
            LogUtils.logDebug(TAG, "in initToolbar")
            title = context.getString(StringIds.start_share_title)
            setIsTitleCenterStyle(true)
        }
    }

    private fun parseShareType(savedInstanceState: Bundle?) {
        // Saved state takes precedence over intent extras, so a recreated activity keeps the type
        // written in onSaveInstanceState. The MAIN start gives none: the share its caller left (a
        // send type), else asking for help.
        val bundle = savedInstanceState ?: intent.extras ?: Bundle()
        bundle?.let {
            it.getString(
                "share_type",
                CurrentState.getShareType().takeIf { CurrentState.isSendType() }?.name ?: ShareType.APPLY_SCREEN_SEND.name
            )
        }?.let {
            // valueOf needs an exact constant name; the saved value comes from shareType.name, so
            // it round-trips.
            shareType = ShareType.valueOf(it)
        }
    }

    /**
     * The base handling runs first, then the sheet and popup are dismissed.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        bottomSheetDialog?.dismiss()
        popupWindow?.dismiss()
    }

    /**
     * shareType is read before super.onCreate, so it is set before the base class's creation steps
     * run. Permissions are then requested, and their result decides whether the sheet appears.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        parseShareType(savedInstanceState)
        super.onCreate(savedInstanceState)
        LogUtils.logVerbose(
            TAG, "onCreate. ${hashCode()}"
        )

        checkPermission()

        StateManager.instance.addOrtcCallback(connStateCallback)

        // With no share in progress, a leftover isSharing flag is cleared.
        if (CurrentState.getShareState() == ShareState.NONE) {
            RequestRecordInfo.isSharing = false
        }
    }

    /**
     * On each return: the login check runs, notification 3001 is cancelled, history is refreshed,
     * and focus and the keyboard are requested on the sheet.
     */
    override fun onResume() {
        super.onResume()
        LogUtils.logDebug(
            TAG,
            "onResume() mNeedAskForPermission=$needAskForPermission"
        )
        lifecycleScope.launch(Dispatchers.Main) {
            // Signs in to the share-screen server as the app's account: its token, then the
            // account's own number while none is stored (a changed token clears it).
            RequestRecordInfo.updateTokenState(SingletonRepository.getInstance().getUserTokenValue())
            if (SharePrefStore.spSrcMobile.isBlank()) {
                NetBuild.getInstance().login(SharePrefStore.spDuid)
            }
        }
        requestCloudConfig()
        NotificationManagerHelper.instance.cancelNotification(3001)
        this.viewModel.fetchHistory(this, true)
        editInput?.requestFocus()
        bottomSheetDialog?.window?.setSoftInputMode(5)

        val currentUiMode: Int = resources.configuration.uiMode and 48
        LogUtils.logDebug(
            TAG, "onResume() curUiMode:" + currentUiMode + ", " +
                    "mPreUiMode:" + uiMode
        )
        // When the masked ui mode differs from the stored uiMode and the rational dialog is
        // showing, it is rebuilt. The rebuild always uses the generic title and HTML message,
        // whichever text it had before.
        if ((currentUiMode != uiMode)) {
            if (mRationalDialog != null && mRationalDialog!!.isShowing) {
                val title: String =
                    this.resources.getString(StringIds.permission_dialog_title)
                val msg: Spanned =
                    Html.fromHtml(
                        resources
                            .getString(
                                StringIds.permission_dialog_msg,
                                resources.getString(StringIds.share_screen_name)
                            )
                    )
                this.showRationalDialog(title, msg)
            }
            uiMode = currentUiMode
        }
    }

    fun getUiModeMask(mode: Int): Int {
        return mode and 32
    }

    /**
     * share_type is written for parseShareType, which prefers saved state over intent extras.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("share_type", shareType.name)
        super.onSaveInstanceState(outState)
    }

    /**
     * Leaving the screen unlocks the UI: mIsApplying is cleared and the timeout timer cancelled,
     * so a request can be sent again on return.
     */
    override fun onStop() {
        super.onStop()
        changeToNormalStatus()
    }

    override fun onPause() {
        super.onPause()
        // The timer is cancelled here only when the activity is finishing; a plain pause leaves it
        // running.
        if(isFinishing){
            mLoadingTimer?.cancel()
        }
    }

    /**
     * The keyboard is hidden, dialogs are dismissed, and the connection callback is removed before
     * the base destroy runs.
     */
    override fun onDestroy() {
        InputMethodUtils.hideSoftInput(
            editInput as View
        )
        mRationalDialog?.dismissWhenShowing()
        bottomSheetDialog?.dismiss()
        popupWindow?.dismiss()
        StateManager.instance.removeOrtcCallback(connStateCallback)
        super.onDestroy()
    }

    /**
     * Shows the history popup only if the view model has contacts, the input exists and is empty,
     * and no popup is already showing; otherwise any popup is dismissed. An empty adapter is only
     * logged.
     */
    fun maybeShowContactPopup() {
        val contacts = viewModel.getContacts()
        if (contacts.isEmpty()) {
            dismissPopupWindow()
            LogUtils.logWarn(
                TAG, "Contact list is empty, need dismiss the dialog."
            )
            return
        }
        if (mContactsAdapter == null) {
            LogUtils.logWarn(
                TAG, "Contact adapter is null, no need show the window."
            )
            dismissPopupWindow()
            return
        }
        if (mContactsAdapter.isEmpty) LogUtils.logWarn(
            TAG, "Adapter content is empty."
        )

        if (editInput == null) {
            LogUtils.logWarn(
                TAG, "Edit input is null, no need show the dialog."
            )
            dismissPopupWindow()
            return
        }
        val curInput = editInput?.text.toString()
        if (curInput.isNotEmpty()) {
            LogUtils.logWarn(
                TAG, "Current is not empty, no need show the dialog."
            )
            dismissPopupWindow()
            return
        }

        if (!isPopupShowing) {
            this.showContactPopupWindow(
                this.mContactsAdapter,
                editInput as View
            )
        }
    }

    /**
     * Creates a new popup each time, gives it the adapter, and anchors it to the input.
     */
    private fun showContactPopupWindow(adapter: ContactListAdapter, anchor: View) {
        this.popupWindow = g(this)
        resetPopupCache()
        this.popupWindow?.h0(
            resources.getDimensionPixelSize(
                DimenIds.popup_width
            )
        )
        popupWindow?.d0(adapter)
        popupWindow?.setAnimationStyle(StyleIds.popup_animation)
        if (popupWindow != null) {
            popupWindow?.g0(anchor)
        }
        resources.getDimensionPixelSize(
            DimenIds.popup_max_height
        )
        popupWindow?.setOnItemClickListener(AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            if (position < 0 || position >= adapter.items.size) {
                return@OnItemClickListener
            }
            // Out-of-range positions return early above, so items[position] is valid here.
            val contactInfo = adapter.items[position]

            // After the bounds check the position is never -1, so the flag is true while setText
            // runs and is reset to false at the end.
            if(!isSelectingContact) {
                isSelectingContact = position != -1
            }
            var finalPhoneNumber: String = contactInfo.phoneNumber.toString()
            // A +86 prefix is dropped and the rest trimmed, so "+86 12345" becomes "12345". Other
            // numbers are used as stored.
            if (finalPhoneNumber.startsWith("+86")) {
                finalPhoneNumber =
                    finalPhoneNumber.subSequence(3, finalPhoneNumber.length).trim().toString()
            }
            // setText runs the formatting watcher, which also updates phoneNumberInput and hides
            // the popup.
            editInput?.setText(finalPhoneNumber)
            selectedContact = contactInfo
            // Posting the contact lets ContactChangeObserver react to it.
            viewModel.getSelectedContactLiveData().value = selectedContact
            isSelectingContact = false
        })
        // However the popup closes, this records the dismissal time for the input's 100 ms tap
        // check and clears isPopupShowing.
        popupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                LogUtils.logInfo(
                    TAG, "popupWindow dismiss."
                )
                this@StartShareActivity.lastPopupDismissTime = System.currentTimeMillis()
                this@StartShareActivity.isPopupShowing = false
            }
        })
        popupWindow?.t0()
        this.isPopupShowing = true
    }

    /**
     * Dismisses the popup and drops the reference, so the next show builds a new one.
     */
    fun dismissPopupWindow() {
        LogUtils.logDebug(
            TAG, "dismissPopupWindow"
        )
        popupWindow?.dismiss()
        popupWindow = null
        this.isPopupShowing = false
    }

    /**
     * Opens the waiting screen through an explicit action limited to this package. It passes the
     * number in normalizedNumber, the selected contact's name and photo (null if none), the room
     * id, 1 for video or 0 otherwise, the link lifetime, a trailing 0, and the status name. The
     * number is then added to history.
     */
    private fun goToWaitingPage(isVideoCall: Boolean, status: InvitationResponseStatus) {
        LogUtils.logDebug(
            TAG,
            "goToWaitingPage"
        )
        OverlayCompat.forceAllowAlertWindowOps(this)
        val intent = Intent("sharescreen.intent.action.initiator.WAITING")
        intent.setPackage(packageName)
        val bundle = Bundle()
        val phoneNumber: String = normalizedNumber
        val contactName = selectedContact?.contactName
        bundle.putParcelable(
            "waiting_extra_info",
            WaitingExtraInfo(
                phoneNumber,
                contactName,
                selectedContact?.photoUri?.toString(),
                RequestRecordInfo.assistanceApply.roomId,
                if ((isVideoCall)) 1 else 0,
                RequestRecordInfo.assistanceApply.linkEffectiveSeconds,
                0
            )
        )
        bundle.putString("invite_state", status.name)
        intent.putExtras(bundle)
        if (WindowManagerCompat.isFreeformFocused()) {
            // Applied only when a freeform window has focus.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        startActivity(intent)
        viewModel.addHistory(true, normalizedNumber)
    }

    /**
     * Replaces any showing explanation dialog; nothing is shown if the activity is no longer
     * running. Both dialog callbacks finish the activity.
     */
    private fun showRationalDialog(
        title: String,
        sequence: CharSequence
    ) {
        LogUtils.logDebug(TAG, "showRationalDialog()")
        mRationalDialog?.dismissWhenShowing()
        if (!isActivityRunning()) return
        mRationalDialog =
            PermissionDialogHelper.createRationalDialog(
            this,
            title,
            sequence,
            { finish() },
            { finish() }
            )
        mRationalDialog?.show()
    }

    private fun setKeyboardVisible(visible: Boolean) {
        if (visible) {
            InputMethodUtils.showSoftInput(
                editInput as View
            )
        } else {
            InputMethodUtils.hideSoftInput(
                editInput as View
            )
        }
    }

    /**
     * Runs when the one-minute timer fires: inside launch the UI is unlocked, SMS_SEND_FAILED is
     * posted, and a failure notification is sent with the spaceless number.
     */
    private fun onLoadingTimeOut() {
        launch {
            changeToNormalStatus()
            viewModel.getInvitationStatusLiveData()
                .setValue(InvitationResponseStatus.SMS_SEND_FAILED)
            DialogHelper.sendSmsFailNotification(
                phoneNumberInput
            )
        }
    }

    /**
     * Picks the runnable by device type: tablets get NightLoadingRunnable and other devices
     * LoadingRunnable. Posting puts it on the view's queue, after the visibility change made just
     * before.
     */
    private fun updateLoadingAnimation() {
        if (DeviceUtils.isPad(this)) {
            loadingAnimationView?.apply { post(NightLoadingRunnable(this)) }
        } else {
            loadingAnimationView?.apply { post(LoadingRunnable(this)) }
        }
    }

    /**
     * 修改格式化后的文本时的光标位置计算。
     */
    private fun calcCursorPosition(
        prevRaw: String,
        currRaw: String,
        formatted: String,
        cursor: Int
    ): Int {
        // Only cursor positions 4 and 9 can be pushed right by one: when formatting made the text
        // longer than the raw text, or when the lengths match and the raw text grew since the last
        // format. Example: raw "1381" with the cursor at 4 and formatted "138 1" is longer, so pos
        // becomes 5.
        var pos = cursor

        pos += when {
            pos == 3 -> 0
            pos == 8 -> 0
            (pos == 4 || pos == 9) -> {
                var isNeedAdjust = false
                if (formatted.length > currRaw.length) {
                    isNeedAdjust = true
                } else if (formatted.length == currRaw.length) {
                    isNeedAdjust = currRaw.length > prevRaw.length
                }
                if (isNeedAdjust) 1 else 0
            }
            else -> 0
        }

        // If the character just before the cursor is a space and the cursor is not at the end, the
        // cursor steps back in front of the space. In the example, 5 is not less than the length
        // 5, so 5 stays and the cursor sits after the new digit.
        if (pos > 0) {
            if (formatted.isNotEmpty()) {
                if (formatted.length > pos && formatted[pos - 1] == ' ') {
                    pos -= 1
                }
            }
        }

        // The result is clamped to 0..formatted.length so setSelection gets a valid index.
        return when {
            pos < 0 -> 0
            pos > formatted.length -> formatted.length
            else -> pos
        }
    }

    /**
     * Makes the button look disabled (alpha 0.3) and ignore clicks; the view's enabled state is
     * left untouched. A null label keeps the current text.
     */
    private fun setButtonDisabled(button: Button?, s: String?) {
        if (button != null) {
            button.alpha = 0.3f
            button.isClickable = false
            if (s != null) {
                button.text = s
            }
        }
    }

    private fun setButtonEnabled(button: Button?, s: String?) {
        if (button != null) {
            button.alpha = 1f
            button.isClickable = true
            if (s != null) {
                button.text = s
            }
        }
    }

    /**
     * Locks the sheet while a request is out: the input becomes unfocusable and the keyboard is
     * hidden, the contact icon is replaced by the loading animation, both buttons are disabled
     * with a loading label, and the one-minute timeout is armed.
     */
    private fun changeToLoadingStatus() {
        LogUtils.logDebug(
            TAG, "changeToLoadingStatus"
        )

        editInput?.isFocusable = false
        editInput?.isFocusableInTouchMode = false
        editInput?.clearFocus()
        setKeyboardVisible(false)
        contactIconView?.isClickable = false
        contactIconView?.visibility = View.GONE
        loadingAnimationView?.visibility = View.VISIBLE
        updateLoadingAnimation()
        setButtonDisabled(primaryButton, getString(StringIds.start_share_loading))
        setButtonDisabled(secondaryButton, null)
        // The timer reference is kept so changeToNormalStatus or onPause can cancel it.
        mLoadingTimer = TimerUtil.scheduleOneMinuteTimer(::onLoadingTimeOut)
    }

    /**
     * Undoes changeToLoadingStatus and clears mIsApplying. The primary button is enabled only when
     * the input has text, and its label returns to start_share either way.
     */
    private fun changeToNormalStatus() {
        LogUtils.logDebug(
            TAG, "changeToNormalStatus"
        )
        mIsApplying = false

        editInput?.isFocusable = true
        editInput?.isFocusableInTouchMode = true
        editInput?.requestFocus()

        contactIconView?.isClickable = true
        contactIconView?.visibility = View.VISIBLE

        loadingAnimationView?.clearAnimation()
        loadingAnimationView?.visibility = View.GONE

        val value = editInput?.getEditableText().toString()

        setButtonEnabled(secondaryButton, null)
        if (!TextUtils.isEmpty(value)) {
            setButtonEnabled(primaryButton, getString(StringIds.start_share))
        } else {
            setButtonDisabled(primaryButton, getString(StringIds.start_share))
        }
        mLoadingTimer?.cancel()
    }

    /**
     * Requests the audio, contacts and storage permissions that are missing. Only the first two
     * set needAskForPermission, matching onPermissionDenied's treatment of storage as optional.
     * The list is passed on even when it is empty.
     */
    private fun checkPermission() {
        val permissions: MutableList<String> = ArrayList()
        if (!isPermissionGranted("android.permission.RECORD_AUDIO")) {
            permissions.add("android.permission.RECORD_AUDIO")
            needAskForPermission = true
        }

        if (!isPermissionGranted("android.permission.READ_CONTACTS")) {
            permissions.add("android.permission.READ_CONTACTS")
            needAskForPermission = true
        }

        LogUtils.logDebug(
            TAG,
            "checkPermission() fore two list.size=" + permissions.size
        )
        if (!isPermissionGranted("android.permission.READ_EXTERNAL_STORAGE")) {
            permissions.add("android.permission.READ_EXTERNAL_STORAGE")
        }
        PermissionCheckerManager.instance.requestPermission(
            this,
            permissions,
            this
        )
    }

    /**
     * Sends the assistance request. Any running waiting screen is closed first, re-entry is
     * blocked by mIsApplying, and a target equal to the number stored as the user's own mobile is
     * refused with a toast. Otherwise the share state is reset and set up, the UI is locked, and
     * viewModel.sendApply is called with applyCallback.
     */
    fun callAssistanceApply() {
        val waitingActivity = BaseApplication.instance
            .findActivityByName(WaitingActivity::class.java.name)
        // 如果等待界面开启，结束等待界面
        if (waitingActivity != null && waitingActivity.isActivityRunning()) {
            LogUtils.logInfo(
                TAG,
                "callAssistanceApply() waitingActivity.finish()"
            )
            waitingActivity.finish()
        }
        LogUtils.logDebug(
            TAG,
            "callAssistanceApply() mIsApplying:$mIsApplying"
        )
        if (mIsApplying) return
        // normalizedNumber is fixed here so goToWaitingPage and history use the number that was
        // actually sent.
        normalizedNumber = phoneNumberInput.trimAll()
        if (TextUtils.equals(
                SharePrefStore.spSrcMobile,
                normalizedNumber
            )
        ) {
            // 目标账号为当前账号
            ToastUtils.showShortToast(
                this,
                StringIds.cannot_share_to_self
            )
            return
        }
        // Connection state is reset only after the self-number check passes.
        StateManager.instance.initOrtcState()

        // Set before the UI lock, so a second tap or a retry returns early.
        mIsApplying = true
        CurrentState.setShareType(shareType)
        CurrentState.setFromSdk(false)
        this.changeToLoadingStatus()

        RequestRecordInfo.isSharing = true
        VersionSupporter.clearOtherSideFlags()

        viewModel.sendApply(
            normalizedNumber,
            applyCallback
        )
    }

    /**
     * An invitation can't start during a phone call: says so.
     */
    fun showInCall() {
        ToastUtils.showShortToast(this, StringIds.share_in_call)
    }

    /**
     * Its retry button calls callAssistanceApply again, which the mIsApplying guard ignores while
     * a request is still out.
     */
    fun showRetryDialog() {
        COUIAlertDialogBuilder(this)
        .setTitle(StringIds.retry_dialog_title)
        .setPositiveButton(
            StringIds.retry,
            DialogInterface.OnClickListener { _, _ -> this.callAssistanceApply() }
        )
        .setNegativeButton(StringIds.cancel, null)
        .setCancelable(false)
        .create()
        .show()
    }

    /**
     * Handles the picker started with request code 1; other codes and cancelled picks are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        LogUtils.logDebug(
            TAG,
            "onActivityResult, requestCode=$requestCode, resultCode=$resultCode"
        )

        if (requestCode != 1 || resultCode != RESULT_OK) return

        // The input is cleared before the lookup, and through the watcher this disables
        // start-share and reloads history. The contact itself is resolved by
        // viewModel.queryContactByUri.
        data?.data?.let { uri ->
            editInput?.setText("")
            viewModel.queryContactByUri(this, uri)
        }
    }
}
