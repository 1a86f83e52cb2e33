/*
 * Runs the login screen, which takes the user from account sign-in to creating a family or joining
 * one. onCreate registers the scanner result launcher, reads any invite in the launching intent,
 * builds the views and starts observing the token code. A token code of 0 attaches the login-code
 * observer, and a login code of 0 queries the family. If the family id is not 0 the screen moves
 * to HomeActivity; if it is 0 the screen watches for invites and shows a join panel or an invite
 * list panel. Creating a family uses a bottom sheet dialog whose back key and drag are held back
 * while its input has text, using the shared fields exitConfirmEnabled, lastBackTime and
 * lastDragTime.
 */
package com.coloros.familyguard.login

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.coloros.familyguard.MelreLioApplication
import com.coloros.familyguard.R
import com.coloros.melrelio.common.base.BaseApplication
import com.coloros.familyguard.common.extension.checkNetworkWithToast
import com.coloros.melrelio.common.groupmanager.data.InviteBean
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.log.privacy.SensitiveInfo
import com.coloros.familyguard.common.repository.account.AccountRepository
import com.coloros.familyguard.common.statistics.Analytics
import com.coloros.familyguard.common.utils.ToastUtils
import com.coloros.melrelio.common.widget.ErrorHintEditTextView
import com.coloros.familyguard.databinding.ActivityLoginBinding
import com.coloros.melrelio.home.HomeActivity
import com.coloros.familyguard.home.repository.HomeRepository
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.invite.ui.InviteListPanelFragment
import com.coloros.familyguard.invite.ui.JoinFamilyPanelFragment
import com.coloros.melrelio.login.viewmodel.LoginViewModel
import com.coloros.familyguard.notification.utils.NotificationUtils
import com.coloros.melrelio.qrcode.outer.CaptureActivity
import com.garberex.appcompat.dialog.panel.COUIBottomSheetBehavior
import com.garberex.appcompat.dialog.panel.COUIBottomSheetDialog
import com.garberex.appcompat.dialog.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.widget.COUIButtonBarLayout
import com.garberex.appcompat.widget.COUIPageIndicator
import com.garberex.appcompat.widget.toolbar.COUIToolbar
import com.heytap.msp.sdk.AccountSdk
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.abs

@AndroidEntryPoint
class LoginActivity : Hilt_LoginActivity() {
	/**
	 * Assigned in onCreate before any other method reads it.
	 */
	private lateinit var binding: ActivityLoginBinding
	/**
	 * Button bar of the current create-family dialog; set by showLoginDialog and read by the text
	 * callback that turns the confirm button on or off.
	 */
	private var buttonBarLayout: COUIButtonBarLayout? = null
	/**
	 * The create-family dialog currently shown; showLoginDialog dismisses the old one and replaces
	 * it.
	 */
	private var dialog: COUIBottomSheetDialog? = null
	/**
	 * One slot shared by the join, invite list and auth panels, so showing any of them first
	 * dismisses whichever is in the slot.
	 */
	private var dialogFragment: COUIBottomSheetDialogFragment? = null
	private var instruction: Instruction? = null
	private var inviteResultLauncher: ActivityResultLauncher<Intent>? = null
	private var isInviteByPhone: Boolean = false
	private var pagerAdapter: ImagePagerAdapter? = null
	private val viewModel: LoginViewModel by viewModels()
	/**
	 * True while the create-family input has text; onDialogKey and the drag callback only hold
	 * back the dialog when this is set.
	 */
	private var exitConfirmEnabled = false
	/**
	 * Time in milliseconds of the last back press that was held back; gaps are measured against
	 * 2000 ms.
	 */
	private var lastBackTime: Long = 0
	private var lastDragTime: Long = 0
	/**
	 * Stops observeFamily and observeInviteId from attaching their observers more than once when
	 * login code 0 arrives again.
	 */
	private var familyObserved = false
	private var inviteObserved = false
	/**
	 * Removes itself from the account token LiveData the first time it receives a value, so each
	 * attach in initUserTokenObserver lasts for only one delivery.
	 */
	private val accountTokenObserver = Observer<String?> { this.removeAccountTokenObserver() }
	private val loginResultObserver = Observer<Int> {
		code -> this.handleLoginCode(code)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityLoginBinding.inflate(layoutInflater)
		setContentView(binding.root)
		// Registered during onCreate, before the activity starts, as registerForActivityResult
		// requires. A scan with RESULT_OK writes the invite into the view model. Missing extras
		// default to 0 and "", and an id of 0 counts as no invite in observeInviteId.
		inviteResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
			if (result.resultCode == RESULT_OK) {
				val inviteFamilyId = result.data?.extras?.getLong("invite_family_id", 0L) ?: 0L
				val inviteFamilyName = result.data?.extras?.getString("invite_family_name", "") ?: ""
				val managerAvatar = result.data?.extras?.getString("invite_manager_avatar", "") ?: ""
				viewModel.inviteFamilyId().value = inviteFamilyId
				viewModel.setInviteFamilyName(inviteFamilyName)
				viewModel.setInviteManagerAvatar(managerAvatar)
			}
		}
		// parseInviteIntent runs before the observers are set up, so inviteFamilyId already holds
		// the intent's invite when observeInviteId first reads it.
		parseInviteIntent()
		initView()
		initUserTokenObserver()
	}

	private fun initUserTokenObserver() {
		MelreLioApplication.initialize(applicationContext)
		// Each token code delivery attaches accountTokenObserver again. LiveData ignores a repeat
		// attach of the same observer with the same owner while it is still attached.
		viewModel.tokenCode().observe(this) { code ->
			AppLog.debug("LoginA", "initUserTokenObserver code: $code")
			AccountRepository.getInstance().getTokenLiveData().observe(this, accountTokenObserver)
			if (code == 0) {
				initLoginObserver()
			}
		}
	}

	/**
	 * Removing and then adding the observer makes LiveData send the current login code again, so
	 * handleLoginCode runs once more on every token code of 0.
	 */
	private fun initLoginObserver() {
		viewModel.loginCode().removeObserver(loginResultObserver)
		viewModel.loginCode().observe(this, loginResultObserver)
	}

	/**
	 * 0 records a new account, queries the family and shows the create and join buttons. 1 shows a
	 * failure toast and the login button. 6000001 or 6006008 set both codes to -1, and any other
	 * non-negative code is ignored. A negative code retries only when the token code is 0. Trace
	 * for 6000001: the token code becomes -1, then the login code -1 runs this method again, and
	 * because the token code is not 0 the login button is shown.
	 */
	private fun handleLoginCode(code: Int) {
		AppLog.debug("LoginA", "initLoginObserver $code")
		if (code >= 0) {
			if (code != 0) {
				if (code != 1) {
					if (code != 6000001 && code != 6006008) return
					viewModel.tokenCode().value = -1
					viewModel.loginCode().value = -1
					return
				}
				ToastUtils.show(this, getString(R.string.main_account_login_fail), 0)
				binding.btnLogin.visibility = View.VISIBLE
				binding.btnCreateFamily.visibility = View.GONE
				binding.btnJoinFamily.visibility = View.GONE
				return
			} else {
				Analytics.trackEvent(BaseApplication.getInstance(), "event_new_account")
				observeFamily()
				viewModel.queryFamily()
				binding.btnLogin.visibility = View.GONE
				binding.btnCreateFamily.visibility = View.VISIBLE
				binding.btnJoinFamily.visibility = View.VISIBLE
				return
			}
		}
		val accountToken = viewModel.tokenCode().value
		if (accountToken == null || accountToken != 0) {
			binding.btnLogin.visibility = View.VISIBLE
			binding.btnCreateFamily.visibility = View.GONE
			binding.btnJoinFamily.visibility = View.GONE
			return
		}
		viewModel.retryLogin()
	}

	/**
	 * Acts only while the login code is 0. A family id other than 0 opens HomeActivity and
	 * finishes this screen. An id of 0 resets HomeRepository and starts watching for invites.
	 */
	private fun observeFamily() {
		if (familyObserved) return
		familyObserved = true
		viewModel.familyId().observe(this) {
			l: Long? ->
			AppLog.debug("LoginA", "initFamilyObserver " + SensitiveInfo.mask(l.toString()))
			val activityCode = viewModel.loginCode().value
			if (activityCode != null && activityCode == 0) {
				if (l != 0L) {
					val intent = Intent(this, HomeActivity::class.java)
					startActivity(intent)
					finish()
					return@observe
				}
				HomeRepository.reset(this)
				observeInviteId()
			}
		}
	}

	private fun observeInviteId() {
		AppLog.debug("LoginA", "initInviteIdObserver")
		if (inviteObserved) return
		inviteObserved = true
		// An invite id other than 0, from the intent or from a scan, opens the join panel;
		// otherwise the pending invite list is queried.
		viewModel.inviteFamilyId().observe(this) {
			inviteId: Long? ->
			AppLog.debug("LoginA", "inviteFamily observe: " + SensitiveInfo.mask(inviteId.toString()))
			if (inviteId != 0L) {
				showJoinFamilyPanel()
			} else {
				viewModel.queryInviteList()
			}
		}
		viewModel.inviteList().observe(this) {
			inviteList: ArrayList<out InviteBean?> ->
			if (!inviteList.isEmpty()) {
				showInviteListPanel(inviteList)
			}
		}
		// Cleared before observing so an old true value does not start a query as soon as the
		// observer attaches. Posting false after each query makes the flag work as a one-shot
		// trigger.
		viewModel.hasInvite().setValue(false)
		viewModel.hasInvite().observe(this) {
			hasInvite: Boolean ->
			AppLog.debug("LoginA", "hasInvite $hasInvite")
			if (hasInvite) {
				viewModel.queryInviteList()
				viewModel.hasInvite().postValue(false)
			}
		}
	}

	/**
	 * The result comes back to the launcher callback registered in onCreate.
	 */
	private fun openScanner() {
		val intent = Intent(this, CaptureActivity::class.java)
		inviteResultLauncher?.launch(intent)
	}

	private fun showJoinFamilyPanel() {
		AppLog.debug(TAG, "showJoinFamilyFragment")
		dialogFragment?.dismiss()
		val bottomSheetDialogFragment = COUIBottomSheetDialogFragment()
		this.dialogFragment = bottomSheetDialogFragment
		// The panel cannot be cancelled, so the user has to leave it through its own content.
		bottomSheetDialogFragment.setCancelable(false)
		bottomSheetDialogFragment.a(false)
		bottomSheetDialogFragment.a(JoinFamilyPanelFragment())
		bottomSheetDialogFragment.show(supportFragmentManager, "bottom sheet")
	}

	private fun showInviteListPanel(inviteList: ArrayList<out InviteBean?>) {
		AppLog.debug(TAG, "showInviteListFragment")
		dialogFragment?.dismiss()
		val bottomSheetDialogFragment = COUIBottomSheetDialogFragment()
		this.dialogFragment = bottomSheetDialogFragment
		bottomSheetDialogFragment.setCancelable(false)
		bottomSheetDialogFragment.a(false)
		val fragment = InviteListPanelFragment()
		val bundle = Bundle()
		// InviteListPanelFragment receives the list as parcelables under the key "invite_list".
		bundle.putParcelableArrayList("invite_list", inviteList)
		fragment.arguments = bundle
		bottomSheetDialogFragment.a(fragment)
		bottomSheetDialogFragment.show(supportFragmentManager, "bottom sheet")
	}

	/**
	 * Resets createFamilyResult to 0 because setEditText attaches an observer that receives the
	 * current value at once, and 0 matches no error case in showInputError. Without the reset, the
	 * error from the previous attempt would show in the new field. Both timestamps are cleared so
	 * the first back or drag in a new dialog is not held back.
	 */
	private fun showLoginDialog(contentId: Int): View? {
		viewModel.createFamilyResult().value = 0
		if (this.dialog?.isShowing == true) {
			this.dialog?.dismiss()
		}
		lastDragTime = 0
		lastBackTime = 0
		val contentView = layoutInflater.inflate(contentId, null)
		val bottomSheetDialog = COUIBottomSheetDialog(this, R.style.DefaultBottomSheetDialog)
		bottomSheetDialog.setContentView(contentView)
		bottomSheetDialog.setOnKeyListener { dialog, keyCode, event -> this.onDialogKey(bottomSheetDialog, contentView, dialog, keyCode, event) }
		bottomSheetDialog.a(
			false,
			getString(R.string.dialog_cancel),
			{ view -> this.onDialogCancel(bottomSheetDialog, view) },
			getString(R.string.dialog_create),
			{ view -> this.onDialogConfirmClick(bottomSheetDialog, view) },
			null,
			null
		)
		bottomSheetDialog.show()
		// Views from o() are read only after show() has run.
		bottomSheetDialog.o().dragView.visibility = View.INVISIBLE
		buttonBarLayout = bottomSheetDialog.o().btnBarLayout
		buttonBarLayout?.let {
			setConfirmButtonEnabled(it, false)
		}
		// Must be assigned before setupBottomSheetDrag, which reads dialog?.behavior.
		this.dialog = bottomSheetDialog
		setupBottomSheetDrag()
		exitConfirmEnabled = false
		return contentView
	}

	/**
	 * Example: with text in the input, the first back at time t is more than 2000 ms after
	 * lastBackTime = 0. It is held back, cancelDialog is posted and lastBackTime becomes t. A
	 * second back at t+1000 makes the dialog cancelable, so it closes. Returning false leaves the
	 * dialog's own key handling in place.
	 */
	private fun onDialogKey(
		dialog: COUIBottomSheetDialog,
		contentView: View,
		dialog2: DialogInterface,
		keyCode: Int,
		event: KeyEvent
	): Boolean {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
			val currentTimeMillis = System.currentTimeMillis()
			val isTimeout = (currentTimeMillis - lastBackTime) > 2000

			// While the input is not empty, keep the dialog open on back at most once every 2 s
			if (exitConfirmEnabled && isTimeout) {
				dialog.setCancelable(false)
				contentView.post { cancelDialog(dialog) }
				lastBackTime = currentTimeMillis
			} else {
				dialog.setCancelable(true)
			}
		}
		return false
	}

	private fun cancelDialog(dialog: COUIBottomSheetDialog) {
		dialog.n()
	}

	private fun onDialogCancel(dialog: COUIBottomSheetDialog, view: View?) {
		dialog.dismiss()
	}

	/**
	 * The result arrives later through createFamilyResult, which setEditText observes and passes
	 * to showInputError.
	 */
	private fun onDialogConfirmClick(dialog: COUIBottomSheetDialog, view: View?) {
		if (checkNetworkWithToast(this, R.string.main_toast_refresh_no_network)) {
			val input = dialog.findViewById<ErrorHintEditTextView>(R.id.input)
			viewModel.createFamily(input?.editTextView?.text.toString())
		}
	}

	/**
	 * The callback returns false when the input is empty or when the last true result was 2000 ms
	 * ago or less. It stores the time only when it returns true, so at most one true result comes
	 * in any 2 s window.
	 */
	private fun setupBottomSheetDrag() {
		val behavior = dialog?.behavior
		if (behavior is COUIBottomSheetBehavior<*>) {
			(behavior as COUIBottomSheetBehavior<*>).a {
				if (!exitConfirmEnabled) return@a false
				val currentTimeMillis = System.currentTimeMillis()
				if ((currentTimeMillis - lastDragTime) <= 2000) return@a false
				lastDragTime = currentTimeMillis
				true
			}
		}
	}

	private fun setToolbarTitle(contentView: View, title: String) {
		val toolbar = contentView.findViewById<COUIToolbar>(R.id.normal_bottom_sheet_toolbar)
		if (toolbar != null) {
			toolbar.setTitle(title)
			toolbar.setIsTitleCenterStyle(true)
		}
	}

	private fun setEditText(
		contentView: View,
		inputId: Int,
		showKeyboard: Boolean = true,
		afterTextChanged: ((String) -> Unit)? = null
	) {
		val errorHintEditText = contentView.findViewById<ErrorHintEditTextView>(inputId)
		if (errorHintEditText != null) {
			val editText = errorHintEditText.editTextView
			if (editText != null) {
				val smallestScreenWidthDp = editText.resources.configuration.smallestScreenWidthDp
				if (smallestScreenWidthDp >= 480) {
					// IME_FLAG_NO_EXTRACT_UI
					editText.imeOptions = 268435456
				}
				// Stops the parent from taking the touch during a gesture and releases it when
				// actionMasked is 1. Returning false lets the edit text handle the touch as usual.
				editText.setOnTouchListener { view, event ->
					view.parent.requestDisallowInterceptTouchEvent(true)
					if (1 == event.actionMasked) {
						view.parent.requestDisallowInterceptTouchEvent(false)
					}
					view.performClick()
					false
				}
				// Local to this call, so maxLines is set at most once for each field.
				var isMaxLinesSet = false
				editText.addTextChangedListener(object : TextWatcher {
					override fun afterTextChanged(p0: Editable?) {
						val oldHeight = dialog?.k() ?: 0
						val newHeight = dialog?.l() ?: 0
						val lineHeight = editText.lineHeight
						// The first time the values from k() and l() differ by less than one line
						// height, maxLines is fixed at the current line count.
						if (abs(oldHeight - newHeight) < lineHeight && !isMaxLinesSet) {
							editText.maxLines = editText.lineCount
							isMaxLinesSet = true
						}
						exitConfirmEnabled = editText.text?.isNotEmpty() == true
						afterTextChanged?.invoke(editText.text.toString())
					}

					override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
					override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
				})
				if (showKeyboard) {
					editText.isFocusable = true
					editText.requestFocus()
					dialog?.window?.setSoftInputMode(5)
				}
			}
		}
		// This observer lives only as long as the dialog. The dismiss listener removes it so that
		// observers from earlier dialogs do not stay attached to the activity.
		val observer = Observer<Int> { result -> showInputError(contentView, inputId, result) }
		viewModel.createFamilyResult().observe(this, observer)
		dialog?.setOnDismissListener { dialogInterface -> onDialogDismissed(observer, dialogInterface) }
	}

	private fun onDialogDismissed(observer: Observer<Int>, dialogInterface: DialogInterface?) {
		viewModel.createFamilyResult().removeObserver(observer)
	}

	/**
	 * -1 and 2001006 show the input error text, and 6001012 shows the sensitive-content text. Any
	 * other value, including 0 and null, leaves the field as it is.
	 */
	private fun showInputError(contentView: View, inputId: Int, result: Int?) {
		val errorHintEditText = contentView.findViewById<ErrorHintEditTextView>(inputId)
		if (errorHintEditText != null) {
			if (result == -1 || result == 2001006) {
				errorHintEditText.showError()
				errorHintEditText.setHintText(contentView.resources.getText(R.string.login_page_input_error))
			} else if (result != null && result == 6001012) {
				errorHintEditText.showError()
				errorHintEditText.setHintText(contentView.resources.getText(R.string.login_page_input_sensitive))
			}
		}
	}

	/**
	 * Applies the color state list again before changing the enabled state of the framework
	 * button3 in the bar.
	 */
	private fun setConfirmButtonEnabled(buttonBarLayout: COUIButtonBarLayout, enabled: Boolean) {
		val confirmButton = buttonBarLayout.findViewById<Button>(android.R.id.button3)
		confirmButton?.setTextColor(
			buttonBarLayout.resources.getColorStateList(
				R.color.coui_bottom_sheet_bottom_btn_text_color,
				theme
			)
		)
		confirmButton?.isEnabled = enabled
	}

	/**
	 * An account that is already logged in goes straight to the auth panel. Otherwise the panel
	 * opens only when the login response has code 0; a null response or any other code is only
	 * logged or ignored.
	 */
	private fun login() {
		if (AccountSdk.isLogin()) {
			showAuthPanel()
		} else {
			AccountSdk.login { bizResponse ->
				bizResponse?.let {
					val code = it.code
					AppLog.debug("LoginA", "login code: $code")
					if (code == 0) {
						showAuthPanel()
					}
				}
			}
		}
	}

	private fun showAuthPanel() {
		dialogFragment?.dismiss()
		this.dialogFragment = COUIBottomSheetDialogFragment()
		dialogFragment?.a(AccountAuthPanelFragment())
		// FragmentManager show can throw IllegalStateException once the state is saved, which can
		// happen here because the login callback may arrive late.
		try {
			dialogFragment?.show(supportFragmentManager, "bottom sheet")
		} catch (e: Exception) {
            AppLog.error("LoginA", "showAuthPanel ${e.message}")
        }
	}

	private fun removeAccountTokenObserver() {
		AccountRepository.getInstance()
			.getTokenLiveData().removeObserver(accountTokenObserver)
	}

	override fun onNewIntent(intent: Intent?) {
		super.onNewIntent(intent)
		// setIntent is needed because parseInviteIntent reads the activity's intent property.
		setIntent(intent)
		parseInviteIntent()
	}

	/**
	 * Only intents flagged as a phone-number invite change the view model. A missing instruction
	 * or family id gives id 0, a missing avatar gives "", and a sender name that fails to parse
	 * gives "xxx". After observeInviteId is attached, a new non-zero id opens the join panel
	 * again. An exception is logged and can leave the fields only partly set.
	 */
	private fun parseInviteIntent() {
		try {
			val localIntent = intent
			if (localIntent != null) {
				AppLog.debug("LoginA", "get invite member info")
				isInviteByPhone = localIntent.getBooleanExtra("key_invite_family_by_phone_number", false)
				if (isInviteByPhone) {
					instruction = localIntent.getParcelableExtra("key_instruction")
					var familyId = if (instruction != null) {
						instruction!!.familyId
					} else {
						null as Long?
					}
					if (familyId == null) {
						familyId = 0L
					}
					viewModel.inviteFamilyId().value = familyId.toLong()
					viewModel.setInviteManagerAvatar(
						if (instruction?.senderAvatar == null) "" else instruction!!.senderAvatar!!
					)
					instruction?.senderData?.let {
						val instructionInviteFamily = NotificationUtils.parseInviteFamily(it)
						viewModel.setInviteFamilyName(
							if (instructionInviteFamily.userName == null) "xxx" else instructionInviteFamily.userName!!
						)
					}
				}
			} else {
				isInviteByPhone = false
				AppLog.debug("LoginA", "intent is null")
			}
		} catch (e: Exception) {
			AppLog.error("LoginA", "intent getExtra exception")
		}
	}

	private fun initView() {
		// Pads the bottom container by the navigation bar height and returns the insets
		// unconsumed.
		ViewCompat.setOnApplyWindowInsetsListener(binding.root) {
			view, windowInsets ->
			binding.bottomContainer.setPadding(
				0, 0, 0,
				windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
			)
			windowInsets
		}
		binding.btnLogin.setOnClickListener {
			if (checkNetworkWithToast(this, R.string.main_toast_refresh_no_network)) {
				login()
			}
		}
		binding.btnCreateFamily.setOnClickListener {
			if (checkNetworkWithToast(this, R.string.main_toast_refresh_no_network)) {
				val dialogView = showLoginDialog(R.layout.fragment_create_family)
				if (dialogView != null) {
					setToolbarTitle(dialogView, dialogView.resources.getString(R.string.login_page_create_family_title))
					setEditText(dialogView, R.id.input) { text ->
						buttonBarLayout?.let { setConfirmButtonEnabled(it, text.isNotEmpty()) }
					}
				}
			}
		}
		binding.btnJoinFamily.setOnClickListener {
			if (checkNetworkWithToast(this, R.string.main_toast_refresh_no_network)) {
				openScanner()
			}
		}
		pagerAdapter = ImagePagerAdapter()
		binding.viewPager.adapter = pagerAdapter
		// Two dots, one for each of the two images in ImagePagerAdapter.
		binding.cpi.setDotsCount(2)
		setImagePagerCallback(binding.cpi)
	}

	/**
	 * Passes the pager's scroll, selection and state events on to the indicator, and a tap on a
	 * dot moves the pager to that page.
	 */
	private fun setImagePagerCallback(pagerIndicator: COUIPageIndicator) {
		binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
			override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
				pagerIndicator.a(p0, p1, p2)
			}

			override fun onPageSelected(p0: Int) {
				pagerIndicator.a(p0)
			}

			override fun onPageScrollStateChanged(state: Int) {
				pagerIndicator.b(state)
			}
		})
		pagerIndicator.setOnDotClickListener { i -> binding.viewPager.setCurrentItem(i) }
	}

	private inner class ImagePagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			val itemView = LayoutInflater.from(parent.context).inflate(R.layout.under_toolbar_pager, parent, false)
			return ViewHolder(itemView)
		}

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			AppLog.info("LoginA", "onBindViewHolder $itemCount $position")
			val drawable = getDrawable(imageResIds[position])
			(holder as ViewHolder).imageView.setImageDrawable(drawable)
		}

		override fun getItemCount(): Int = imageResIds.size

		private inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
			val imageView: ImageView = itemView.findViewById(R.id.img_under_tool_pager)
		}

		/**
		 * The item count and onBindViewHolder both index this array, so its length sets the page
		 * count.
		 */
		private val imageResIds = intArrayOf(R.drawable.login_page_intro_pic_1, R.drawable.login_page_intro_pic_2)
	}

	companion object {
		/**
		 * The same value as the "LoginA" literal used in the other log calls.
		 */
		private const val TAG = "LoginA"
	}
}
