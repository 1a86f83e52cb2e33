/*
 * Builds the settings screen as a preference fragment. onCreatePreferences inflates the preference
 * XML and caches each preference by key. onViewCreated then sets titles, binds click handlers that
 * open other activities, and subscribes to LiveData on the activity-scoped SettingsModel; those
 * subscriptions fill in the account row, the exit or dissolve action, and the version row with its
 * update state. The family-name dialog is built in showNameDialog, wired by setupNameDialog and
 * setupNameDialogButtons, and closed when updateStatus reports 1; its showing state and typed text
 * are saved in onSaveInstanceState and reopened in onCreate. Invite handling reads an Instruction
 * from the activity intent and goes through a lazily created InviteLinkHelper.
 */
package com.coloros.melrelio.settings.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import com.coloros.melrelio.R
import com.coloros.familyguard.common.extension.checkNetworkAndToastRes
import com.coloros.familyguard.common.extension.getStringWithAppName
import com.coloros.familyguard.common.extension.showErrorToast
import com.coloros.melrelio.common.groupmanager.data.FamilyMemberOV
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.openid.OpenIdManager
import com.coloros.melrelio.common.utils.FlexibleWindowUtils
import com.coloros.melrelio.common.utils.MultiClickFilter
import com.coloros.melrelio.common.utils.SellModeUtils
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.groupmanager.MemberManagerActivity
import com.coloros.melrelio.instruction.net.response.Instruction
import com.coloros.melrelio.notification.manager.NotificationManager
import com.coloros.melrelio.settings.AboutActivity
import com.coloros.melrelio.settings.MyAccountActivity
import com.coloros.melrelio.settings.PrivacyActivity
import com.coloros.familyguard.settings.SettingsActivity
import com.coloros.melrelio.settings.SettingsModel
import com.coloros.melrelio.settings.UsersInfoActivity
import com.coloros.familyguard.settings.about.ui.CommonInformationActivity
import com.coloros.familyguard.utils.InviteLinkHelper
import com.coloros.familyguard.utils.InviteLinkViewModel
import com.coloros.melrelio.widget.LoadingPreference
import com.coloros.timemanagement.util.setLayoutWeight
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.edittext.COUIInputView
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIPreferenceCategory
import com.customer.feedback.sdk.FeedbackHelper
import dagger.hilt.android.AndroidEntryPoint
import com.coloros.melrelio.common.utils.StatusBarUtil
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Every preference field is nullable because findPreference returns null when the XML lacks the
 * key, so each use goes through a safe call and a missing preference is silently skipped.
 */
@AndroidEntryPoint
class SettingsPreferenceFragment : Hilt_SettingsPreferenceFragment() {
  /**
   * Both view models are scoped to the host activity, so this fragment shares their state with the
   * activity and any other fragment that requests them.
   */
  private val settingsViewModel by activityViewModels<SettingsModel>()
  private val inviteLinkViewModel by activityViewModels<InviteLinkViewModel>()
  /**
   * Name the dialog compares against. It is seeded from userName in bindPreferenceClicks and
   * replaced by the submitted text on save; FamilyNameTextWatcher disables the save button while
   * the trimmed input equals it.
   */
  private var familyName: String? = null
  /**
   * First member marked isSelf in the loaded family list; it stays null until that list arrives,
   * so extras built from it are null before then.
   */
  private var selfMember: FamilyMemberOV? = null
  private var nameDialogBuilder: COUIAlertDialogBuilder? = null
  private var inviteLinkHelper: InviteLinkHelper? = null
  private var familyNamePreference: COUIJumpPreference? = null
  private var memberManagePreference: COUIJumpPreference? = null
  private var accountInfoPreference: COUIJumpPreference? = null
  private var exitFamilyPreference: Preference? = null
  private var versionPreference: LoadingPreference? = null
  private var aboutPreference: COUIJumpPreference? = null
  private var privacyPreference: COUIJumpPreference? = null
  /**
   * Dialog currently shown; showNameDialog replaces it each time, and onSaveInstanceState and
   * adjustNameDialogLayout read it.
   */
  private var nameDialog: AlertDialog? = null
  /**
   * Kept between calls so adjustNameDialogLayout(false) reuses the last measured height instead of
   * measuring again.
   */
  private var dialogHeight = 0
  private var helpPreference: COUIJumpPreference? = null
  private var familyTitleCategory: COUIPreferenceCategory? = null
  private var aboutLocalInfoPreference: COUIJumpPreference? = null
  private var thirdPlatformPreference: COUIJumpPreference? = null

  override fun getTitle(): String =
    this.resources.getString(R.string.setting_title_my)

  /**
   * Restores the name dialog after recreation. If it was showing, it is reopened with the saved
   * text; an empty saved text becomes null in dissolveFamily, so the field is then filled from
   * userName instead.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (savedInstanceState == null) return
    if(savedInstanceState.getBoolean(BUNDLE_KEY_FAMILY_NAME_DIALOG_SHOWING, false)) {
      dissolveFamily(savedInstanceState.getString(BUNDLE_KEY_FAMILY_NAME_DIALOG_CONTENT, ""))
    }
  }

  /**
   * PreferenceFragmentCompat calls this during onCreate, so every field is set before
   * onViewCreated binds clicks and observers.
   */
  override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    this.addPreferencesFromResource(R.xml.preference_main_settings)
    accountInfoPreference = findPreference(PREF_ACCOUNT_INFO)
    familyNamePreference = findPreference(PREF_FAMILY_NAME)
    memberManagePreference = findPreference(PREF_MEMBER_MANAGE)
    exitFamilyPreference = findPreference(PREF_EXIT_FAMILY)
    versionPreference = findPreference(PREF_VERSION_NAME)
    aboutPreference = findPreference(PREF_ABOUT_SETTINGS)
    privacyPreference = findPreference(PREF_SETTING_PRIVACY)
    helpPreference = findPreference(PREF_HELP_SETTINGS)
    familyTitleCategory = findPreference(PREF_SETTING_FAMILY)
    aboutLocalInfoPreference = findPreference(PREF_ABOUT_LOCAL_INFO)
    thirdPlatformPreference = findPreference(PREF_SETTING_THIRD_PLATFORM)
  }

  /**
   * Saves only while the dialog is showing, reading the text from the input_first view so onCreate
   * can reopen the dialog with what the user had typed.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    if(nameDialog != null && nameDialog?.isShowing == true) {
      outState.putBoolean(BUNDLE_KEY_FAMILY_NAME_DIALOG_SHOWING, true)
      val familyNameEdit = nameDialog?.findViewById<COUIInputView>(R.id.input_first)
      outState.putString(BUNDLE_KEY_FAMILY_NAME_DIALOG_CONTENT, familyNameEdit?.editText?.text.toString())
    }
  }

  /**
   * Observers here use viewLifecycleOwner, which exists only from this point; the preferences they
   * touch were already found in onCreatePreferences.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    aboutPreference?.title = getStringWithAppName(context, R.string.app_name_about_app)
    familyTitleCategory?.title = getStringWithAppName(context, R.string.app_name_setting_family_seeting)
    bindPreferenceClicks()
    initObserver()
    updateNavigationIcon()
  }

  /**
   * Each click listener returns true to mark the click handled. After binding, this seeds
   * familyName from the current userName, tells the view model the view is ready, and handles any
   * pending invite.
   */
  private fun bindPreferenceClicks() {
    accountInfoPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
      val myAccountIntent = Intent(requireActivity(), MyAccountActivity::class.java)
      // selfMember is filled by the member-list observer in initObserver; a click before that list
      // arrives sends both extras as null.
      myAccountIntent.putExtra("familyId", selfMember?.familyId?.toLong())
      myAccountIntent.putExtra("userId", selfMember?.userId)
      launchActivity(myAccountIntent)
        true
    }
    familyNamePreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
      // A null name makes the dialog fill its field from userName and enable save only through the
      // text watcher.
      dissolveFamily(null)
      true
    }
    memberManagePreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
      val memberIntent = Intent(requireActivity(), MemberManagerActivity::class.java)
      launchActivity(memberIntent)
      true
    }
    aboutPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
      val aboutIntent = Intent(requireActivity(), AboutActivity::class.java)
      launchActivity(aboutIntent)
      true
    }
    privacyPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
      val privacyIntent = Intent(requireActivity(), PrivacyActivity::class.java)
      launchActivity(privacyIntent)
      true
    }
    aboutLocalInfoPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
      val usersInfo = Intent(requireActivity(), UsersInfoActivity::class.java)
      launchActivity(usersInfo)
      true
    }
    thirdPlatformPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
      val commonInfoIntent = Intent(requireActivity(), CommonInformationActivity::class.java)
      launchActivity(commonInfoIntent)
      true
    }
    // The id is set only when getVaid returns a non-empty string. Any failure while setting it or
    // opening feedback is caught and logged, so this click cannot crash the screen.
    helpPreference?.onPreferenceClickListener = Preference.OnPreferenceClickListener {
      try {
        OpenIdManager.getVaid(false)?.let {
          if (TextUtils.isEmpty(it).not()) {
            FeedbackHelper.setId(it)
          }
        }
        val mFeedbackHelper = FeedbackHelper.getInstance(requireContext())
        mFeedbackHelper?.openFeedbackWithCode(requireActivity(), "30010")
      } catch (e: Throwable) {
        AppLog.e(TAG, "open feed back error:$e")
      }
      return@OnPreferenceClickListener true
    }

    // Read once here; later userName changes update only the preference text, and the field
    // changes again only when the dialog is saved.
    familyName = settingsViewModel.userName.value
    settingsViewModel.onViewReady()
    checkInvite()
  }

  private fun initObserver() {
    // The lambda parameter shadows the familyName field, so only the preference's assignment text
    // changes here, never the field.
    settingsViewModel.userName.observe(viewLifecycleOwner) { familyName: String? ->
      AppLog.i2(TAG, "initObserver familyName $familyName")
      familyNamePreference?.assignment = familyName
    }

    // familyId is read once when the coroutine starts; if it has no value then, no member list is
    // observed, and the account row, exit row and member-management visibility stay as the XML
    // defines them.
    lifecycleScope.launch {
      settingsViewModel.familyId.value?.let {familyId ->
        settingsViewModel.loadFamilyMembers(familyId).observe(viewLifecycleOwner) {list ->
          AppLog.i2(TAG, "initObserver list empty:${list.isEmpty()}}")
          // Skips all updates when no entry is marked isSelf, which also keeps the [0] lookups
          // below from failing on an empty filter result.
          if(list.isEmpty() || list.none { familyMember -> familyMember.isSelf }) {
            AppLog.i2(TAG, "initObserver return direct")
          } else {
            accountInfoPreference?.apply {
              this@SettingsPreferenceFragment.selfMember = list.filter {member -> member.isSelf }[0]
              title = selfMember?.userName
              summary = getString(R.string.member_detail_owner_account_name, selfMember?.accountName)
              // Load the avatar in the background, then set the icon on the main thread
              lifecycleScope.launch(Dispatchers.IO) {
                // When avatarUrl (or selfMember) is null, the elvis branch sets the placeholder
                // avatar on the main thread. Otherwise the request is sized to the member icon
                // dimensions and submitted as a future.
                selfMember?.avatarUrl?.let { avatarUrl ->
                  val avatarFuture = CommonImageLoader.getDrawableRequest(avatarUrl)
                    .override(
                      context.resources.getDimensionPixelSize(R.dimen.member_info_icon_width),
                      context.resources.getDimensionPixelSize(R.dimen.member_info_icon_height)
                    ).submit()
                  try {
                    // get() blocks until the image finishes, which is why this runs on
                    // Dispatchers.IO; the icon is then set from Dispatchers.Main because
                    // preference views belong to the UI thread. An ExecutionException leaves the
                    // icon as it was.
                    val drawable = avatarFuture.get()
                    launch(Dispatchers.Main) {
                      icon = drawable
                    }
                  } catch (e: ExecutionException) {
                    Unit
                  }
                } ?: launch(Dispatchers.Main) {
                  icon = context.getDrawable(R.drawable.ic_avatar_sample)
                }
              }
            }
            // Same first self entry as above; isManager picks the exit row's title and action and
            // decides whether member management is shown.
            val isManager = list.filter {member -> member.isSelf }[0].isManager
            exitFamilyPreference?.apply {
              // Managers get the dissolve action; other members get exit, or logout when selfFlag
              // is true.
              if(isManager) {
                title = resources.getString(R.string.settings_family_group_dissolve)
                setOnPreferenceClickListener {
                  // The dialog opens only when both checks return true; because of &&, a click
                  // dropped by MultiClickFilter never reaches the network check.
                  if(MultiClickFilter.isEffectiveClick() && requireContext().checkNetworkAndToastRes(R.string.main_toast_refresh_no_network)) {
                    getInviteLinkHelper()?.showDissolveDialog()
                  }
                  true
                }
              } else {
                title = resources.getString(R.string.settings_family_group_exit)
                setOnPreferenceClickListener {
                  if(MultiClickFilter.isEffectiveClick() && requireContext().checkNetworkAndToastRes(R.string.main_toast_refresh_no_network)) {
                    // Only a selfFlag of true picks the logout dialog; false or no value picks the
                    // exit dialog.
                    if(settingsViewModel.selfFlag.value == true) {
                      getInviteLinkHelper()?.showLogoutDialog()
                    } else {
                      getInviteLinkHelper()?.showExitDialog()
                    }
                  }
                  true
                }
              }
            }
            // Member management is shown only to managers and hidden otherwise.
            memberManagePreference?.isVisible = isManager
          }
        }
      }
    }

    settingsViewModel.versionName.observe(viewLifecycleOwner) { version: String? ->
      AppLog.d(TAG, "version->$version")
      versionPreference?.summary = version
    }

    // A new version turns the row into a link: highlighted text, jump arrow, red dot, and a click
    // that hands the activity to the view model. A null value counts as no update.
    settingsViewModel.sauUpdateAvailable.observe(viewLifecycleOwner) { hasNew: Boolean? ->
      AppLog.d(TAG, "hasNewVersion->$hasNew")
      versionPreference?.let {pref ->
        if(hasNew == true) {
          pref.setAssignmentTextColor(R.color.coui_bottom_sheet_bottom_btn_text_color)
          pref.setShowJumpArrow(true)
          pref.assignment = getText(R.string.setting_version_update)
          pref.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            settingsViewModel.bindActivity(requireActivity())
            true
          }
        } else {
          pref.setAssignmentTextColor(R.color.coui_preference_secondary_text_color)
          pref.setShowJumpArrow(false)
          pref.assignment = getText(R.string.setting_version_is_new)
        }
        pref.setShowRedDot(hasNew == true)
      }

    }

    // Status 0 shows the version text and hides the spinner; any other value, including null,
    // shows the spinner and hides the text.
    settingsViewModel.statusCode.observe(viewLifecycleOwner) { status: Int? ->
      AppLog.d(TAG, "status->$status")
      if(status !=null && status == 0) {
        versionPreference?.setLoadingVisibility(View.GONE)
        versionPreference?.setAssignmentVisibility(View.VISIBLE)
      } else {
        versionPreference?.setLoadingVisibility(View.VISIBLE)
        versionPreference?.setAssignmentVisibility(View.GONE)
      }
    }
  }

  /**
   * Fits the dialog to the fragment's view. When the dialog is at least as tall as the view height
   * minus the status bar, the scroll view gets weight 1 so it shrinks, and a filled message panel
   * is hidden when there is an input field. Otherwise the scroll view gets weight 0 and the
   * message panel shows again. Example: view 2000 px, status bar 100 px, dialog 1950 px; 1950 >=
   * 1900, so the tall branch runs.
   */
  private fun adjustNameDialogLayout(heightChange: Boolean) {
    // Returns early when there is no dialog, it is not showing, or it has no window.
    if (nameDialog == null || nameDialog?.isShowing?.not() == true || nameDialog?.window == null)
      return
    val bottomDis: Int =
      this.view?.bottom?.minus(this.view?.top ?: 0) ?: 0
    val context: Context = nameDialog?.context ?: return
    val statusBarHeight = StatusBarUtil.getStatusBarHeight(context)

    // Only a true argument re-measures; showNameDialog posts this call with a delay so the decor
    // view has already been laid out.
    if (heightChange) dialogHeight = nameDialog?.window?.decorView?.measuredHeight ?: 0
    val inputFirst: View? = nameDialog!!.findViewById(R.id.input_first)
    val haveInputPanel: Boolean = inputFirst != null
    // True when the message view exists and its text is non-empty.
    val isMessageNotVisible: Boolean =
      nameDialog!!.findViewById<TextView>(android.R.id.message) != null && !TextUtils.isEmpty(
        nameDialog!!.findViewById<TextView>(android.R.id.message)?.text
      )

    if (dialogHeight >= bottomDis - statusBarHeight) {
      nameDialog!!.findViewById<View>(R.id.scrollView)?.let {
        it.setLayoutWeight(1f)
      }
      if (haveInputPanel and isMessageNotVisible) {
        nameDialog!!.findViewById<View>(R.id.contentPanel)?.visibility = View.GONE
      }
    } else {
      nameDialog!!.findViewById<View>(R.id.scrollView)?.let {
        it.setLayoutWeight(0f)
      }
      if (isMessageNotVisible) {
        nameDialog!!.findViewById<View>(R.id.contentPanel)?.visibility = View.VISIBLE
      }
    }

    // In both branches the custom panel takes the remaining space and the button panel keeps its
    // own size.
    nameDialog!!.findViewById<View>(R.id.customPanel)?.let {
      it.setLayoutWeight(1f)
    }
    nameDialog!!.findViewById<View>(R.id.buttonPanel)?.let {
      it.setLayoutWeight(0f)
    }
  }

  /**
   * Pre-fills and focuses the input, installs the text watcher that enables save, and registers
   * three observers with the activity as owner. The dismiss listener removes all three, so none of
   * them outlives the dialog. A null familyName makes the field follow userName; a non-null one
   * makes userName changes only toggle the save button.
   */
  private fun setupNameDialog(dialog: AlertDialog, familyName: String?) {
    val familyNameEdit = dialog.findViewById<COUIInputView>(R.id.input_first)
    val editText = familyNameEdit?.editText

    if (editText != null) {
      // An empty name is left out, so the field stays blank until the userName observer or the
      // user fills it.
      if (familyName != null && familyName.isNotEmpty()) {
        editText.setText(familyName)
      }

      editText.setFocusable(true)
      editText.requestFocus()
      editText.addTextChangedListener(FamilyNameTextWatcher(dialog, this))
    }

    // Observed with the activity as owner and removed when the dialog is dismissed.
    val userNameObserver = Observer { userName: String? ->
      if (familyName == null) {
        // With a null familyName, every userName value replaces the field text, including the
        // current value, which LiveData delivers as soon as the observer is added.
        familyNameEdit?.editText?.text = SpannableStringBuilder(userName)
      } else {
        val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // Save is enabled only when the name passed to the dialog differs from the latest
        // userName.
        button?.isEnabled = familyName != userName
      }
    }
    settingsViewModel.userName.observe(requireActivity(), userNameObserver)
    // Keeps the soft keyboard shown while the dialog window has focus.
    dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

    val buttonResultObserver = setupNameDialogButtons(dialog, familyNameEdit)

    // A second updateStatus observer, added after the one from setupNameDialogButtons; both
    // receive each status, and a status of 1 dismisses the dialog through either.
    val switchResultObserver = Observer { result: Int? ->
      handleDialogInputResult(familyNameEdit, this, result)
    }

    settingsViewModel.updateStatus.observe(requireActivity(), switchResultObserver)
    // Set on nameDialog, which showNameDialog assigns before calling this, so it is the same
    // dialog as the parameter.
    nameDialog?.setOnDismissListener { dialogInterface ->
      settingsViewModel.updateStatus.removeObserver(switchResultObserver)
      settingsViewModel.updateStatus.removeObserver(buttonResultObserver)
      settingsViewModel.userName.removeObserver(userNameObserver)
    }
  }

  /** Returns the result observer it adds, which the caller removes when the dialog is dismissed. */
  private fun setupNameDialogButtons(dialog: AlertDialog, familyNameEdit: COUIInputView?): Observer<Int?> {
    // The save button starts disabled; the text watcher or the userName observer enables it. If
    // the button is null, both the disable and the click handler are skipped.
    val confirmButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
    confirmButton?.run {
      dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = false
      // Replacing the button's click listener stops the automatic dismiss on tap, so the dialog
      // closes only when updateStatus reports 1.
      setOnClickListener { view ->

        if (SellModeUtils.isSellModeEnabled(dialog.context)){
          CancelPrevToast.showToastRes(
            dialog.context,
            R.string.demo_model_message
          )
          return@setOnClickListener
        }
        val context = requireContext()
        if (context.checkNetworkAndToastRes(R.string.main_toast_refresh_no_network)) {
          // Stored before the request, so the text watcher compares against the submitted name
          // from now on. familyName is a mutable property, so Kotlin cannot smart-cast it after
          // the null check, which is why the !! below is needed.
          familyName = familyNameEdit?.editText?.text?.toString()
          if (familyName != null) {
            settingsViewModel.updateFamilyName(familyName!!)
          } else {
            AppLog.e(TAG, "familyName is null")
          }
        }
      }
    }
    val switchResultObserver = Observer { result: Int? ->
      handleFamilyNameInputResult(familyNameEdit, this, result)
    }
    settingsViewModel.updateStatus.observe(requireActivity(), switchResultObserver)
    return switchResultObserver
  }

  private fun checkInvite() {
    // Reads the Instruction stored under extra_instruction in the activity's current intent; null
    // means there is no invite to handle.
    val instruction = requireActivity().intent.getParcelableExtra<Instruction>("extra_instruction")
    AppLog.d(TAG, "checkInVite: $instruction")
    if (instruction != null) {
      // The notification for this instruction is cancelled before any dialog is shown.
      NotificationManager.cancelNotification2(instruction.instructionId)
      // If managerFlag already has a value, the invite is handled now. Otherwise an observer tied
      // to the view lifecycle waits for the first value and then removes itself.
      settingsViewModel.managerFlag.value?.let { isManager ->
        getInviteLinkHelper()?.showExitJoinDialog(isManager)
      }?: settingsViewModel.managerFlag.observe(viewLifecycleOwner) { isManager ->
        AppLog.d(TAG, "checkInVite: isManager $isManager")
        // Removing this fragment's managerFlag observers on the first value makes the dialog
        // appear only once.
        settingsViewModel.managerFlag.removeObservers(viewLifecycleOwner)
        getInviteLinkHelper()?.showExitJoinDialog(isManager)
      }
    }

    // Removing first leaves a single quitResult observer when checkInvite runs again through
    // refreshInvite.
    inviteLinkViewModel.quitResult.removeObservers(viewLifecycleOwner)
    inviteLinkViewModel.quitResult.observe(viewLifecycleOwner) { response ->
      when {
        // Code 6001016 gets the same request-sent message as success. Codes 400 to 504 and 599
        // show the no-network message, and anything else goes to showErrorToast. Example: 503
        // falls in 400..504, so it shows no-network.
        response.isSuccess() || 6001016 == response.code -> {
          Toast.makeText(context,R.string.settings_family_group_exit_request_sent, Toast.LENGTH_SHORT).show()
        }
        response.code in 400..504 || response.code == 599 -> {
          Toast.makeText(context, R.string.main_toast_refresh_no_network, Toast.LENGTH_SHORT).show()
        }
        else -> {
          showErrorToast(response)
        }
      }
    }
  }

  /**
   * Created on first use and cached, but only when the host is a SettingsActivity; in any other
   * host this returns null, and the callers' safe calls skip the dialog.
   */
  private fun getInviteLinkHelper(): InviteLinkHelper? {
    if (inviteLinkHelper == null && activity is SettingsActivity) {
      inviteLinkHelper = InviteLinkHelper(activity as SettingsActivity, inviteLinkViewModel)
    }
    return inviteLinkHelper
  }

  private fun showNameDialog(familyName: String?) {
    // Resetting to 0 first means a stale 1 left by an earlier save cannot dismiss the new dialog
    // when its observers attach and receive the current value.
    settingsViewModel.updateStatus.value = 0
    context?.let { context ->
      nameDialogBuilder = COUIAlertDialogBuilder(context, R.style.COUIAlertDialog_SingleEdit)
      nameDialogBuilder?.setTitle(R.string.settings_group_name)
      // Null listeners here; setupNameDialogButtons installs the real save handler after show().
      nameDialogBuilder?.setPositiveButton(R.string.settings_save, null)
      nameDialogBuilder?.setNegativeButton(R.string.settings_cancel, null)

      // show() must come before setup, because getButton and the dialog's views exist only once
      // the dialog has been created.
      nameDialog = nameDialogBuilder!!.show()
      // The layout is adjusted 100 ms later so the decor view has a measured height to read.
      nameDialog?.window?.decorView?.postDelayed({
        adjustNameDialogLayout(true)
      }, 100)

      nameDialog?.let {
        setupNameDialog(it, familyName)
      }
    }
  }

  /**
   * Maps statuses from the observer added in setupNameDialogButtons. 1 dismisses the dialog;
   * 6001012 enables the error state and calls E with the sensitive-input text; -1 and 2001007 do
   * the same with the generic input-error text. Other values, including 0 and null, do nothing.
   */
  private fun handleFamilyNameInputResult(familyNameEdit: COUIInputView?, fragment: SettingsPreferenceFragment, result: Int?) {
    familyNameEdit?.let{ inputView ->
      when(result) {
        1 -> fragment.nameDialog?.dismiss()
        6001012 -> {
          inputView.setEnableError(true)
          inputView.E(fragment.resources.getText(R.string.login_page_input_sensitive))
        }
        -1, 2001007 -> {
          inputView.setEnableError(true)
          inputView.E(fragment.resources.getText(R.string.login_page_input_error))
        }
        else -> {}
      }
    }
  }

  /**
   * Same status mapping as handleFamilyNameInputResult, used by the observer added in
   * setupNameDialog, except it calls E without calling setEnableError first.
   */
  private fun handleDialogInputResult(familyNameEdit: COUIInputView?, fragment: SettingsPreferenceFragment, result: Int?) {
    familyNameEdit?.let{ inputView ->
      when(result) {
        1 -> fragment.nameDialog?.dismiss()
        6001012 -> {
          inputView.E(fragment.resources.getText(R.string.login_page_input_sensitive))
        }
        -1, 2001007 -> {
          inputView.E(fragment.resources.getText(R.string.login_page_input_error))
        }
        else -> {}
      }
    }
  }


  /**
   * On tablets the activity starts with the options from makeFlexibleOptions; elsewhere it starts
   * without options.
   */
  private fun launchActivity(intent: Intent) {
    if(FlexibleWindowUtils.isTablet()) {
      startActivity(intent, FlexibleWindowUtils.makeFlexibleOptions())
    } else {
      startActivity(intent)
    }
  }

  /**
   * Opens the dialog with the given non-empty name, otherwise with a null name, so the field is
   * filled from userName.
   */
  private fun dissolveFamily(familyName: String?) {
    AppLog.i2(TAG, "dissolveFamily")
    showNameDialog(familyName?.takeIf { it.isNotEmpty() })
  }

  /**
   * Runs checkInvite again, which reads the activity's current intent and re-registers the
   * quitResult observer.
   */
  fun refreshInvite(intent: Intent) {
    checkInvite()
  }

  /**
   * Enables save only when the trimmed text is non-empty and differs from the fragment's
   * familyName. Example: with familyName "Home", typing "Home " trims to "Home" and keeps save
   * disabled, while "Home2" enables it.
   */
  private class FamilyNameTextWatcher(var dialog: AlertDialog, var fragment: SettingsPreferenceFragment) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      s?.run {
        val name: CharSequence = trim()
        if (name.isNotEmpty()) {
          dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = name.toString() != fragment.familyName
        } else {
          dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = false
        }
      }
    }

    override fun afterTextChanged(s: Editable) {}
  }

  /**
   * Preference keys must match those in preference_main_settings; the two bundle keys pair
   * onSaveInstanceState with onCreate.
   */
  companion object {
    private val TAG: String = "SettingsPreferenceFragment"
    private val PREF_ACCOUNT_INFO: String = "pref_account_info"

    private val PREF_FAMILY_NAME: String = "pref_family_name"
    private val PREF_MEMBER_MANAGE: String = "pref_member_manage"
    private val PREF_EXIT_FAMILY: String = "pref_exit_family"
    private val PREF_VERSION_NAME: String = "pref_version_name"
    private val PREF_ABOUT_SETTINGS: String = "pref_about_settings"
    private val PREF_SETTING_PRIVACY: String = "pref_setting_privacy"
    private val PREF_HELP_SETTINGS: String = "pref_help_settings"
    private val PREF_SETTING_FAMILY: String = "setting_family_title"
    private val PREF_ABOUT_LOCAL_INFO: String = "pref_about_local_info"
    private val PREF_SETTING_THIRD_PLATFORM: String = "pref_about_third_platform_info"
    private val BUNDLE_KEY_FAMILY_NAME_DIALOG_SHOWING = "is_showing_setting_family_name_dialog"
    private val BUNDLE_KEY_FAMILY_NAME_DIALOG_CONTENT = "setting_family_name_dialog_content"
  }
}
