/*
 * Shows the signed-in user's own member detail screen as a preference list and lets them open
 * account settings or leave the family group. initData reads familyId, userId, photo and userName
 * from the host activity's intent into originInfo, or finishes the activity when the id pair is
 * unusable. Every later step (the first header fill, the refresh in onStart, and exitAccount) is
 * guarded by originInfo and does nothing while it is null. The view model drives the screen:
 * memberInfo replaces the header contents, and each exitResult code either posts login status 4 to
 * the shared SingletonRepository or shows a toast.
 */
package com.coloros.melrelio.member

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.utils.NetworkUtils
import com.coloros.melrelio.common.utils.OsUtils
import com.coloros.familyguard.map.network.MemberOriginInfo
import com.coloros.melrelio.member.bean.MemberBasicInfo
import com.coloros.melrelio.member.viewmodel.MemberDetailOwnerViewModel
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.preference.COUIJumpPreference
import com.garberex.appcompat.preference.COUIPreference
import commonres.AppStrings
import commonres.CommonStyleRes
import dagger.hilt.android.AndroidEntryPoint

/**
 * 成员详情本人
 */
@AndroidEntryPoint
class MemberDetailOwnerFragment : Hilt_MemberDetailOwnerFragment() {

    companion object {
        private const val TAG = "MemberDetailOwnerFragment"
        private const val KEY_DETAIL_INFO = "key_detail_info"
        private const val KEY_ACCOUNT_MANAGER = "key_account_manager"
        private const val KEY_ACCOUNT_EXIT = "key_account_exit"
        private const val INVALID_LONG = -1L
    }

    /**
     * 提示弹窗
     */
    private var alertDialog: AlertDialog? = null

    /**
     * 头部
     */
    private var infoPreference: MemberDetailOwnerInfoPreference? = null

    /**
     * 账号管理
     */
    private var accountManagerPreference: COUIJumpPreference? = null

    /**
     * 退出家庭组
     */
    private var exitPreference: COUIPreference? = null

    /**
     * 传递的成员信息
     */
    private var originInfo: MemberOriginInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The resource must be inflated before bindPreferences, because findPreference searches only
     * the inflated hierarchy. Otherwise every field stays null and no click listener is set.
     * initData runs here too, so originInfo is ready before onViewCreated and onStart read it.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(MemberStyleIds.bodyStyleId)
        initData()
        bindPreferences()
    }

    override fun onStart() {
        super.onStart()
        // 界面切回的时候，会刷新一次
        requestMemberInfo()
    }

    /**
     * The view model is scoped to this fragment, so a refresh started in onStart and the observers
     * added in initViewModel share one instance.
     */
    private val viewModel by viewModels<MemberDetailOwnerViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
    }

    /**
     * 显示退出对话框
     */
    private fun showExitDialog() {
        // An open dialog is dismissed before a new one is built, so repeated clicks replace the
        // dialog instead of stacking a second one.
        alertDialog?.also {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        context?.also { ctx ->
            alertDialog = COUIAlertDialogBuilder(ctx, CommonStyleRes.alertDialogTheme)
                .setMessage(MemberStrings.exitDialogMessage)
                .setNeutralButton(MemberStrings.exitDialogConfirm) { _, _ -> removeMember() }
                .setNegativeButton(MemberStrings.exitDialogCancel) { _, _ -> alertDialog?.dismiss() }
                .create().apply {
                    show()
                }
        }
    }

    /**
     * 退出家庭组
     */
    private fun removeMember() {
        // If originInfo is null, the confirm button does nothing and no exit request is sent.
        originInfo?.also {
            viewModel.exitAccount(it)
        }
    }

    /**
     * 绑定首选项
     */
    private fun bindPreferences() {
        infoPreference = findPreference(KEY_DETAIL_INFO)
        accountManagerPreference = findPreference(KEY_ACCOUNT_MANAGER)
        exitPreference = findPreference(KEY_ACCOUNT_EXIT)

        // On a vendor device the item gets both a title and a summary; otherwise only the title is
        // replaced and the summary from the resource is left as is.
        if (OsUtils.isVendorDevice) {
            accountManagerPreference?.setTitle(MemberStrings.accountManagerTitle)
            accountManagerPreference?.setSummary(MemberStrings.accountManagerSummary)
        } else {
            accountManagerPreference?.setTitle(MemberStrings.accountSettingsTitle)
        }

        accountManagerPreference?.setOnPreferenceClickListener {
            // Returning true marks the click as handled.
            startActivity(Intent(requireContext(), AccountSettingsActivity::class.java))
            true
        }
        exitPreference?.setOnPreferenceClickListener {
            showExitDialog()
            true
        }
    }

    /**
     * 请求成员信息
     */
    private fun requestMemberInfo() {
        originInfo?.also {
            viewModel.refreshMemberInfo(it)
        }
    }

    /**
     * 显示成员信息
     * @param basicInfo 成员基础信息
     */
    private fun showMemberInfo(basicInfo: MemberBasicInfo) {
        infoPreference?.setUserName(basicInfo.userName)
        // An empty account name is skipped, so the header keeps its previous account text instead
        // of showing the format with an empty value.
        if (basicInfo.accountName.isNotEmpty()) {
            infoPreference?.setAccountName(resources.getString(MemberStrings.accountNameFormat, basicInfo.accountName))
        }
        infoPreference?.setPhotoUrl(basicInfo.userPhoto)
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // A missing familyId extra reads as INVALID_LONG. For example, familyId 12 with userId
        // "u1" builds originInfo, while familyId -1, or any familyId with no userId, finishes the
        // activity.
        var familyId: Long? = null
        var userId: String? = null
        var photo: String? = null
        var userName: String? = null
        try {
            val intent = activity?.intent
            if (intent != null) {
                familyId = intent.getLongExtra("familyId", INVALID_LONG)
                userId = intent.getStringExtra("userId")
                photo = intent.getStringExtra("photo")
                userName = intent.getStringExtra("userName")
            }
        } catch (e: Exception) {
            // After an exception the values stay null, so the check below fails and the activity
            // is finished.
            AppLog.error(TAG, "initData error $e")
        }
        if (familyId != null && familyId != INVALID_LONG && userId != null) {
            originInfo = MemberOriginInfo(familyId, userId, photo, userName)
            return
        }
        // originInfo stays null from here on, so the guarded calls in onStart and initViewModel
        // become no-ops.
        activity?.finish()
    }

    /**
     * viewModel界面消息
     */
    private fun initViewModel() {
        // 家庭成员信息
        viewModel.memberInfo.observe(viewLifecycleOwner) {
            it?.also {
                showMemberInfo(it)
            }
        }
        viewModel.exitResult.observe(viewLifecycleOwner) {
            when (it) {
                // When the status is already 4 the observer returns early, so repeated success
                // results do not post the same value again. postValue delivers the value on the
                // main thread.
                0 -> {
                    // 返回码为0时更新登录状态
                    val loginStatus = SingletonRepository.getInstance().loginStatus
                    loginStatus.value?.also { value ->
                        if (value == 4) {
                            return@observe
                        }
                    }
                    loginStatus.postValue(4)
                }
                else -> {
                    // A network error is checked first, so it always gets the network toast,
                    // whatever the code.
                    if (NetworkUtils.isNetworkError(it)) {
                        showNetworkInvalidToast()
                    } else if (it != 6000003) {
                        // 返回码6000003不提示
                        showOperationFailToast()
                    }
                }
            }
        }
        // 初始化显示
        originInfo?.also {
            // The header is filled right away from the intent values, with null falling back to
            // "". The account name is not set, so it appears only after a refresh delivers
            // memberInfo.
            showMemberInfo(
                MemberBasicInfo(
                    userName = it.userName ?: "",
                    userPhoto = it.photo ?: "",
                )
            )
        }
    }

    /**
     * 显示无网络Toast
     */
    private fun showNetworkInvalidToast() {
        // If the fragment is detached, context is null and no toast is shown.
        context?.also {
            Toast.makeText(it, it.resources.getString(AppStrings.networkInvalid), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 显示操作失败toast
     */
    private fun showOperationFailToast() {
        context?.also {
            Toast.makeText(it, it.resources.getString(AppStrings.operationFail), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * An empty string is returned as this screen's title.
     */
    override fun getTitle(): String {
        return ""
    }
}
