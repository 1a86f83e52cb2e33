/*
 * Shows an invitation panel as a bottom sheet. The outer panel sets up a centred toolbar title and
 * hides the drag view. It finishes the host activity when the back key is released and places the
 * nested fragment in its content area, passing its own arguments on. The nested fragment reads the
 * "id" query parameter from the activity's intent data and validates it through the repo on the IO
 * dispatcher. It then renders a success or failure state on the main dispatcher, and both of its
 * dismiss paths go up through the panel to the parent bottom-sheet dialog fragment.
 */
package com.coloros.melrelio.login

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import familygroup.api.FamilyMemberApi
import com.coloros.melrelio.account.databinding.DialogBottomSheetBeInviteBinding
import com.coloros.familyguard.account.data.SingletonRepository
import com.coloros.melrelio.account.entity.LinkValidateResponse
import com.coloros.familyguard.common.extension.checkNetworkAndToastRes
import com.coloros.familyguard.common.extension.parseResponseOrEmpty
import com.coloros.familyguard.common.extension.request2
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.common.log.AppLog
import com.coloros.familyguard.common.network.ApiService
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.coloros.melrelio.login.viewmodel.LoginViewModel
import com.coloros.familyguard.invite.data.InviteRepo
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.coloros.melrelio.R.string as AppStrings
import com.coloros.familyguard.common.network.proxyRetrofit
import app.resources2.InviteStringRes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import stat.StatUtil

class BeInvitePanelFragment : COUIPanelFragment() {

    /**
     * Holds the nested fragment created in initView; in the shown code it is only assigned.
     */
    private var childFragment: BeInviteBottomSheetDialogFragment? = null

    private fun initToolbar() {
        toolbar.apply {
            visibility = View.VISIBLE
            title = getString(InviteStringRes.beInviteTitle)
            setIsTitleCenterStyle(true)
        }
    }

    override fun initView(view: View?) {
        super.initView(view)
        initToolbar()
        hideDragView()
        initOnBackKeyListener()
        setPanelDragListener {
            return@setPanelDragListener false
        }
        // A fresh instance is made each time initView runs, and replace rather than add keeps a
        // single child in the content container.
        childFragment = BeInviteBottomSheetDialogFragment()
        childFragment?.let {
            // Hands over the panel's own Bundle, so the nested fragment sees the same arguments.
            it.arguments = arguments
            childFragmentManager.beginTransaction().replace(contentResId, it).commit()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        draggableLinearLayout.setDividerVisibility(false)
    }

    private fun initOnBackKeyListener() {
        // Acts only on ACTION_UP, so one back press finishes the activity once rather than on both
        // key-down and key-up; returning false leaves the event to the dialog's default handling.
        setDialogOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                activity?.finish()
            }
            return@OnKeyListener false
        })
    }

    /**
     * If the panel's parent is not a COUIBottomSheetDialogFragment, the cast gives null and
     * nothing is dismissed.
     */
    private fun dismiss() {
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }

    class BeInviteBottomSheetDialogFragment : Fragment() {
        /**
         * Set in onCreateView; every later use goes through ?. so calls made before inflation do
         * nothing.
         */
        private var binding: DialogBottomSheetBeInviteBinding? = null
        /**
         * Keeps the "id" parameter so the accept action at 173 can send it back with the family
         * id.
         */
        private var link: String? = null

        /** The sign-in screen's view model: a joined family is loaded through it, which opens home. */
        private val loginViewModel: LoginViewModel by activityViewModels()

        /**
         * Each fragment instance builds its own repo over a proxied FamilyMemberApi.
         */
        private val repo = InviteRepo(
            proxyRetrofit(ApiService.instance.retrofit.create(FamilyMemberApi::class.java))
        )

        private fun dismiss() {
            (parentFragment as? BeInvitePanelFragment)?.dismiss()
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            binding = DialogBottomSheetBeInviteBinding.inflate(inflater, container, false)
            return binding?.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Without intent data or an "id" parameter no request is made, and the sheet keeps its
            // inflated layout unchanged.
            activity?.intent?.data?.let { data ->
                link = data.getQueryParameter("id")
                link?.let {
                    activity?.let { activityNonNull ->
                        lifecycleScope.launch(Dispatchers.IO) {
                            // Runs on IO; both callbacks below start their own Main coroutine
                            // before touching views.
                            val response = repo.validateLink(it)
                            // The success path goes on only for a non-null result; the failure
                            // path parses the response again to get data for the avatar and the
                            // manager's name.
                            response.request2(
                                { result -> result?.let { linkInfo -> onCheckLinkSuccess(activityNonNull, linkInfo) } },
                                { code, _, _ -> onCheckLinkFailure(code, response.parseResponseOrEmpty().data) })
                        }
                    }
                }
            }
        }

        private fun onCheckLinkFailure(code: Int, response: LinkValidateResponse?) {
            lifecycleScope.launch(Dispatchers.Main) {
                context?.let {
                    binding?.also { binder ->
                        response?.let { response ->
                            CommonImageLoader.getDrawableRequest(response.managerAvatar).into(binder.image)
                        }
                    }
                }
                // Only the four known codes keep the sheet open with an explanation. Any other
                // code shows a toast and dismisses, yet the block at 150 still runs afterwards.
                when (code) {
                    HasJoinedCanNotJoinAnother, FamilyReachMaxGuardianCount,
                    FamilyReachMaxKidCount, FamilyReachMaxMemberCount -> {
                        (parentFragment as? BeInvitePanelFragment)?.toolbar?.title =
                            getString(InviteStringRes.inviteInvalidTitle)
                        // With a null response the message text stays as inflated, though the
                        // title has already changed.
                        binding?.let { binder ->
                            response?.let { response ->
                                binder.messageText.text = resolveErrorMessage(code, response.managerUserName)
                            }
                        }
                    }
                    else -> {
                        context?.let {
                            CancelPrevToast.showToastRes(it, AppStrings.requestFailedToast)
                        }
                        dismiss()
                    }
                }
                // Turns the main button into a close button and hides the title text, so the
                // failure state offers just one action.
                context?.let {
                    binding?.let { binder ->
                        binder.button.text = getString(AppStrings.confirm)
                        binder.button.setOnClickListener {
                            dismiss()
                        }
                        binder.titleText.visibility = View.GONE
                    }
                } ?: AppLog.w("BeInviteBottomSheetDialogFragment", "onCheckLinkFailure context is null")
            }
        }

        private fun onCheckLinkSuccess(activity: Activity, response: LinkValidateResponse) {
            lifecycleScope.launch(Dispatchers.Main) {
                binding?.image?.let {
                    CommonImageLoader.getDrawableRequest(response.managerAvatar).into(it)
                }
                // The invitation message is formatted with the manager's user name.
                binding?.messageText?.text = getString(InviteStringRes.inviteMessage, response.managerUserName)
                binding?.button?.setOnClickListener {
                    // Proceeds only when checkNetworkAndToastRes returns true; otherwise the tap
                    // does nothing more here.
                    if (requireContext().checkNetworkAndToastRes(InviteStringRes.noNetworkToast)) {
                        // Read into a local while the fragment is still attached, because dismiss
                        // at 184 runs at once and the request finishes later in the activity's
                        // scope.
                        val login = loginViewModel
                        (activity as? FragmentActivity)?.lifecycleScope?.launch(Dispatchers.IO) {
                            link?.let {
                                // On success it reports the stat event, saves the last login time
                                // for this family, sets guardianCount to 1 and reloads members
                                // through the login view model; on failure it only logs the code.
                                repo.refuseInvite(response.familyId, 3, it).request2({ _ ->
                                    StatUtil.reportType(activity, "event_id_add_group_success", 2)
                                    SingletonRepository.getInstance().saveLastLoginTime(response.familyId)
                                    // postValue is used because this runs on an IO thread, not the
                                    // main thread.
                                    SingletonRepository.getInstance().guardianCount.postValue(1)
                                    login.initListMember()
                                    AppLog.d("BeInviteBottomSheetDialogFragment", "acceptInvite success")
                                }, { code, _, _ ->
                                    AppLog.d("BeInviteBottomSheetDialogFragment", "acceptInvite code: $code")
                                })
                            }
                        }
                        dismiss()
                    }
                }
                // The title text is a second action: dismissFamily is launched in the activity's
                // scope, its result is ignored and the sheet closes at once.
                binding?.titleText?.setOnClickListener {
                    if (requireContext().checkNetworkAndToastRes(InviteStringRes.noNetworkToast)) {
                        (activity as? FragmentActivity)?.lifecycleScope?.launch(Dispatchers.IO) {
                            repo.dismissFamily(response.familyId)
                        }
                        dismiss()
                    }
                }
            }
        }

        /**
         * 将错误码映射为提示文案
         */
        private fun resolveErrorMessage(errorCode: Int, name: String?): String {
            // Any other code gives an empty string; callers reach here only with the four codes
            // matched at 133.
            return when (errorCode) {
                HasJoinedCanNotJoinAnother -> getString(InviteStringRes.hasJoinedMessage)
                FamilyReachMaxGuardianCount -> getString(InviteStringRes.guardianLimitMessage, name)
                FamilyReachMaxKidCount -> getString(InviteStringRes.kidLimitMessage, name)
                FamilyReachMaxMemberCount -> getString(InviteStringRes.memberLimitMessage)
                else -> ""
            }
        }

        /**
         * These codes are compared with the code passed to request2's failure callback at 116.
         */
        companion object {
            // 服务端返回的错误码
            private const val HasJoinedCanNotJoinAnother = 6001004
            private const val FamilyReachMaxGuardianCount = 6001020
            private const val FamilyReachMaxKidCount = 6001024
            private const val FamilyReachMaxMemberCount = 6001025
        }
    }
}
