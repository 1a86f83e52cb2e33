/*
 * Shows the phone use limits as a list and lets the user open, toggle, multi-select and refresh
 * them, using a PhoneLimitViewModel taken from the host activity, so its LiveData outlives this
 * fragment's view. onCreateView builds the adapter and the error and empty overlays, and
 * onActivityCreated must come after it because it attaches observers to viewLifecycleOwner and
 * starts the first load. Data moves from viewModel.loadLimits on the IO dispatcher into the
 * adapter on the main thread, and only when the latest response succeeded. Item actions write the
 * chosen limit into the view model, then either open the bottom-sheet panel or submit a toggled
 * state. Operation counters drive a loading dialog guarded by a 60 s countdown.
 */
package com.coloros.familyguard.phonelimit.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.widget.attachWindowListener
import com.coloros.melrelio.common.widget.dialog.AfCOUIBottomSheetDialogFragment
import com.coloros.melrelio.common.widget.setDialogText
import com.coloros.melrelio.dorretra.adapters.DorreTraAdapter
import com.coloros.melrelio.dorretra.ui.BaseFragment
import com.coloros.familyguard.phonelimit.core.PhoneLimitViewModel
import com.coloros.timemanagement.databinding.FragmentDorreTraBinding
import com.coloros.timemanagement.dorretra.bean.PhoneUseLimit
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.anim.EffectiveAnimationView
import device.DeviceUtils
import app.util2.ErrorCodeMessages
import guardres.ActivityLayouts
import guardres.AnimationRes
import guardres.AppStrings
import guardres.CommonIdRes
import guardres.CommonStyleRes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import limitres.AppStringRes
import limitres.LayoutIds
import limitres.ViewIds

/**
 * Adapter positions are read back against viewModel.limitList, so the list shown must match that
 * list's order.
 */
class DorreTraSettingFragment : BaseFragment() {
    companion object {
        private const val TAG = "DorreTraFragment"
    }

    /**
     * Assigned in onCreateView; any access before then throws because the property is lateinit.
     */
    private lateinit var binding: FragmentDorreTraBinding

    private lateinit var viewModel: PhoneLimitViewModel

    /**
     * Nullable so that callbacks and public methods do nothing before onCreateView or after
     * onDestroy.
     */
    private var adapter: DorreTraAdapter? = null

    private var loadingDialog: AlertDialog? = null

    /**
     * At most one timer runs, because startCountdownTimer and cancelTimer both cancel the previous
     * one first.
     */
    private var countDownTimer: CountDownTimer? = null

    // 显示空界面
    private var emptyView: View? = null

    // 显示错误界面
    private var errorView: View? = null

    // lottie动画界面
    private var animationView: EffectiveAnimationView? = null

    // 是否是初次加载界面
    private var initialLoad = true

    /**
     * Runs after onCreateView, so viewModel and viewLifecycleOwner already exist; the first load
     * is not forced.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initialLoad = true
        observeViewModel()
        refreshData(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to the activity, so this fragment shares the state and LiveData values with
        // anything else that uses the activity's provider.
        viewModel = ViewModelProvider(requireActivity()).get(PhoneLimitViewModel::class.java)
        binding = FragmentDorreTraBinding.inflate(inflater)
        ViewCompat.setNestedScrollingEnabled(binding.recyclerView, true)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter is created only when a context is attached; it starts with an empty list,
        // which refreshData fills later.
        context?.let {
            val items: MutableList<PhoneUseLimit> = mutableListOf()
            // Selection mode starts from the shared editMode value, or false when nothing has been
            // set yet.
            val checkMode = viewModel.editMode.value ?: false
            val listener = object : DorreTraAdapter.ItemActionListener {
                override fun onItemLongPress(position: Int) {
                    AppLog.d(TAG, "onLongClick")
                    // A long press replaces the whole checked list with this one item, so earlier
                    // selections are dropped.
                    val checked = mutableListOf<PhoneUseLimit>()
                    // The position indexes viewModel.limitList, so the adapter's items must stay
                    // in the same order as that list.
                    val phoneItem = viewModel.limitList[position]
                    checked.add(phoneItem)
                    // Only the false value is handled by this fragment's editMode observer, so
                    // setting true here does not touch the adapter.
                    viewModel.checkedList.value = checked
                    //开启多选模式
                    viewModel.editMode.value = true
                }

                override fun onItemTouched(position: Int, state: Boolean) {
                    AppLog.d(TAG, "onSwitchClick")
                    // 标记编辑类型
                    viewModel.setEditType(2)
                    // Flips the switch on the item the view model holds as current; the actual
                    // state change runs on IO in changeSwitchState.
                    val phoneItem = viewModel.limitList[position]
                    viewModel.setCurrentLimit(phoneItem)
                    checkState()
                }

                override fun onItemChecked(position: Int, isChecked: Boolean) {
                    AppLog.d(TAG, "onDelChecked")
                    // 获取当前checkedItems
                    val checkedItems = adapter?.getCheckedItems()
                    // The checked list comes from the adapter, not from limitList, so it reflects
                    // the adapter's own selection state.
                    viewModel.checkedList.value = checkedItems
                    // 设置checkAllState
                    viewModel.allItemChecked.value = (checkedItems?.size == adapter?.getDataSize())
                }

                override fun onClick(position: Int) {
                    AppLog.d(TAG, "onClick")
                    // 标记编辑类型
                    viewModel.setEditType(0)
                    val phoneItem = viewModel.limitList[position]
                    viewModel.setCurrentLimit(phoneItem)
                    showPanelFragment()
                }
            }
            // The listener is passed in at construction, so every callback above closes over this
            // fragment's viewModel and adapter fields.
            adapter = DorreTraAdapter(it, items, checkMode, listener)
            binding.recyclerView.adapter = adapter
        }

        val frameLayout = binding.frameLayout
        // The failure layout is attached straight into frameLayout, so errorView and animationView
        // can be looked up from the root right after.
        inflater.inflate(ActivityLayouts.app_network_link_fail_layout, frameLayout, true) // 无网络界面
        errorView = binding.root.findViewById(CommonIdRes.error_view)
        animationView = binding.root.findViewById(CommonIdRes.child_no_data_lottie_image)
        inflater.inflate(LayoutIds.empty_view, frameLayout, true) // 空界面

        emptyView = binding.root.findViewById(ViewIds.empty_view)
        emptyView?.let {
            // The cast holds because the empty view is inflated into a FrameLayout; centering it
            // places the empty message in the middle of the overlay.
            val params = it.layoutParams as FrameLayout.LayoutParams
            params.gravity = Gravity.CENTER
            it.layoutParams = params
        }
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter = null
        // onDestroy follows view destruction, so the binding is released here, after observers
        // tied to viewLifecycleOwner have already stopped.
        binding.unbind()
        cancelTimer()
        animationView?.i()
    }

    private fun observeViewModel() {
        // The activity-scoped LiveData keeps its last value, and observe replays it right away;
        // resetting both to false first stops a leftover true from forcing a refresh or closing
        // the panel at once.
        viewModel.refreshSignal().value = false
        viewModel.getDismissEvent().value = false
        // These observers follow the fragment view's lifecycle, like those in observeOperationState.
        viewModel.responseLiveData.observe(viewLifecycleOwner) { response ->
            emptyView?.visibility = View.GONE
            // Every response hides the empty view first; a null response changes nothing else.
            response?.let {
                if (it.isSuccess()) {
                    AppLog.d("AppLimitSettingFragment", "appListResponse: isSuccessful $initialLoad")

                    // 隐藏错误界面
                    if (errorView?.visibility == View.VISIBLE) {
                        errorView?.visibility = View.GONE
                    }
                    animationView?.i()
                } else if (it.httpCode != 0) {
                    AppLog.d("AppLimitSettingFragment", "appListResponse: isHttpFailure $initialLoad")

                    // 首次加载连接服务器失败，显示错误界面
                    if (initialLoad) {
                        errorView?.visibility = View.VISIBLE
                        if (DeviceUtils.isLandscape(context)) {
                            animationView?.setAnimation(AnimationRes.empty_view_landscape)
                        } else {
                            animationView?.setAnimation(AnimationRes.empty_view_vertical)
                        }
                        animationView?.v()
                    }
                } else {
                    AppLog.d("AppLimitSettingFragment", "appListResponse: ${it.message}")
                }
            }
        }
        viewModel.refreshSignal().observe(viewLifecycleOwner) { need ->
            // 收到刷新信号，刷新数据
            if (need) {
                // Clearing initialLoad here means later HTTP failures no longer show the error
                // overlay.
                initialLoad = false
                refreshData(true)
            }
        }
        viewModel.editMode.observe(viewLifecycleOwner) { changeMode ->
            //如果切换为非多选模式，则重置页面状态
            if (!changeMode) {
                adapter?.setSelectionMode(false)
            }
        }
        viewModel.checkAllRequest().observe(viewLifecycleOwner) { state ->
            adapter?.setAllChecked(state)
        }
        viewModel.getDismissEvent().observe(viewLifecycleOwner) { needDismiss ->
            if (needDismiss) {
                dismissPanelFragment()
            }
        }
        observeOperationState()
        observeInstructionStatus()
    }

    /**
     * 观察指令执行状态
     */
    private fun observeInstructionStatus() {
        // flowWithLifecycle with CREATED collects from onCreate until onDestroy, following the
        // fragment lifecycle rather than the view lifecycle.
        lifecycleScope.launch {
            viewModel.instructionStatus().flowWithLifecycle(
                lifecycle,
                Lifecycle.State.CREATED
            ).collect { response ->
                AppLog.d("AppLimitSettingFragment", "instructionStatus: ${response?.isSuccess()}, ${response?.data?.status}")
                // Null or unsuccessful responses are dropped, so only successful status reports
                // can show a toast.
                if (response?.isSuccess() != true) return@collect
                when (response.data?.status) {
                    2 -> showResourceToast(AppStringRes.instruction_expired)
                    3 -> showResourceToast(AppStrings.restriction_execution_timeout)
                    6 -> {
                        showResourceToast(AppStringRes.instruction_executed_success)
                        AppLog.d(TAG, "指令执行成功, message：${response.message}")
                    }
                    7 -> {
                        // For status 7 the toast appears only when checkInstructionResult returns
                        // false; any status not listed is ignored.
                        if(viewModel.checkInstructionResult().not()) {
                            showResourceToast(AppStrings.restriction_execution_timeout)
                        }
                    }
                }
            }
        }
    }

    private fun refreshData(forceRefresh: Boolean) {
        // loadLimits runs off the main thread, and the nested launch brings its result back to
        // Main before views are touched.
        lifecycleScope.launch(Dispatchers.IO) {
            val appItems = viewModel.loadLimits(forceRefresh)
            // 将界面更新放到主线程执行
            lifecycleScope.launch(Dispatchers.Main) {
                // If the latest response is not a success, the adapter keeps its previous items
                // and visibility does not change.
                if (viewModel.responseLiveData.value?.isSuccess() == true) {
                    binding.recyclerView.visibility =
                        if (appItems.isEmpty()) View.GONE else View.VISIBLE
                    adapter?.setItems(appItems)
                    binding.linearLayout.visibility =
                        if (appItems.isEmpty()) View.VISIBLE else View.GONE
                }
            }
        }
    }

    private fun checkState() {
        AppLog.d(TAG, "checkState")
        lifecycleScope.launch(Dispatchers.IO) {
            changeSwitchState()
        }
    }

    /**
     * Mutates the state of the object returned by currentLimit() in place, then submits it; this
     * is a suspend function, so it is called from the IO coroutine in checkState.
     */
    private suspend fun changeSwitchState() {
        AppLog.d(TAG, "changeSwitchState")
        val state = viewModel.currentLimit().state
        viewModel.currentLimit().state = !state
        viewModel.submitLimit()
    }

    /**
     * 观察操作状态
     */
    private fun observeOperationState() {
        // Any positive count shows the dialog, so each change to a positive count dismisses and
        // recreates it and restarts the 60 s timer.
        viewModel.operatingCount().observe(viewLifecycleOwner) { operating ->
            if (operating > 0) {
                showLoadingDialog()
            } else {
                dismissLoadingDialog()
            }
        }

        viewModel.operationResponse().observe(viewLifecycleOwner) { response ->
            if (response.isSuccess()) {
                AppLog.d(TAG, "operationSuccess")
            } else if (response.httpCode != 0) {
                AppLog.d(TAG, "operationHttpFailure: ${response.code} ${response.message}")
                // Transport failures get one generic message, while business failures below get a
                // text looked up by response.code.
                showResourceToast(AppStrings.request_exception_uppercase)
            } else {
                AppLog.d(TAG, "operationBusinessFailure: ${response.code} ${response.message}")
                // 处理业务错误码
                showTextToast(
                    ErrorCodeMessages.getErrorMessage(
                        requireContext(),
                        response.code
                    )
                )
            }
        }
    }

    // 显示加载弹框(60s超时)
    private fun showLoadingDialog() {
        // With no activity attached, no dialog or timer is started.
        activity?.let {
            // The old dialog is dismissed before the field is replaced, so no earlier dialog stays
            // on screen without a reference.
            loadingDialog?.dismiss()
            loadingDialog = COUIAlertDialogBuilder(it, CommonStyleRes.LoadingDialog).show()
            loadingDialog?.let { dialog -> dialog.attachWindowListener() }
            loadingDialog?.show()
            startCountdownTimer()
        }
    }

    // 关闭指令下发弹框
    private fun dismissLoadingDialog() {
        // The timer is cancelled before dismissal so onTick and onFinish cannot act on a dialog
        // that has been closed.
        cancelTimer()
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    // timeMillisInFuture为60s，countDownInterval为1s
    private fun startCountdownTimer() {
        cancelTimer()
        countDownTimer = object : CountDownTimer(60000, 1000) {
            // Each tick, 60 of them over 60 s, writes the same applying text while the dialog is
            // visible.
            override fun onTick(millisUntilFinished: Long) {
                loadingDialog?.let {
                    if (it.isShowing) {
                        val text = getString(AppStringRes.set_limit_applying)
                        it.setDialogText(text)
                    }
                }
            }

            // When time runs out the toast shows only if the dialog is still visible; the dialog
            // stays open until operatingCount drops to zero or below.
            override fun onFinish() {
                AppLog.d("AppLimitSettingFragment", "Finish timer")
                loadingDialog?.let {
                    if (it.isShowing) {
                        Toast.makeText(
                            context,
                            AppStringRes.instruction_expired,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
            }
        }
        countDownTimer?.start()
    }

    private fun cancelTimer() {
        countDownTimer?.cancel()
        // Setting the field to null lets later cancelTimer calls do nothing.
        countDownTimer = null
    }

    // 用于toast信息提示
    private fun showResourceToast(resId: Int) {
        // With no context the message is null, and the toast is still passed to Toast.makeText.
        val message = context?.resources?.getString(resId)
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    private fun showTextToast(message: String) {
        // Empty texts from ErrorCodeMessages produce no toast.
        if (message.isNotEmpty()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    fun showPanelFragment() {
        // Uses the same simpleName tag as dismissPanelFragment; if one tag changes, the other must
        // change too.
        var panelFragment =
            childFragmentManager.findFragmentByTag(DorreTraSettingPanelFragment::class.simpleName) as? AfCOUIBottomSheetDialogFragment
        panelFragment =
            panelFragment ?: AfCOUIBottomSheetDialogFragment()
        // Reusing an existing sheet closes its current dialog and gives it a new
        // DorreTraSettingPanelFragment each time before showing it again.
        panelFragment.dialog?.dismiss()
        panelFragment.setMainPanelFragment(DorreTraSettingPanelFragment())
        panelFragment.setDraggable(false)
        panelFragment.setCanPullUp(false)
        panelFragment.setRetainInstance(true)
        panelFragment.show(
            childFragmentManager,
            DorreTraSettingPanelFragment::class.simpleName
        )
    }

    /**
     * Does nothing when no fragment has the tag or it is not an AfCOUIBottomSheetDialogFragment.
     */
    private fun dismissPanelFragment() {
        val panelFragment =
            childFragmentManager.findFragmentByTag(DorreTraSettingPanelFragment::class.simpleName)
        (panelFragment as? AfCOUIBottomSheetDialogFragment)?.dismiss()
    }

    /**
     * Public entry points for the host; each does nothing while adapter is null.
     */
    fun setEditMode(checkMode: Boolean) {
        adapter?.setSelectionMode(checkMode)
    }


    fun selectAll() {
        adapter?.setAllChecked(true)
    }

    fun deselectAll() {
        adapter?.setAllChecked(false)
    }
}
